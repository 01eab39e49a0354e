/*
 * Turns the filled report held by a print-service exporter into a PDF stream. getInputStream reads
 * the exporter's JASPER_PRINT parameter, exports it to PDF bytes in memory and wraps them, so that
 * parameter must be set on the exporter before the call.
 */
package ie.torletec.androidsignaturecapture.document.printing;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

/**
 * The filled report an exporter holds, as a PDF.
 */
public class InputStreamFromJasperService
{
	private JRPrintServiceExporter service;

	public InputStreamFromJasperService(JRPrintServiceExporter service)
	{
		this.service = service;
	}

	public InputStream getInputStream()
	{
		JasperPrint print = (JasperPrint) service.getParameter(JRPrintServiceExporterParameter.JASPER_PRINT);
		try
		{
			return new ByteArrayInputStream(JasperExportManager.exportReportToPdf(print));
		}
		catch (JRException ex)
		{
			// A JRException becomes unchecked with its cause kept, so callers need no throws
			// clause.
			throw new RuntimeException("Failed to export the report to PDF", ex);
		}
	}
}
