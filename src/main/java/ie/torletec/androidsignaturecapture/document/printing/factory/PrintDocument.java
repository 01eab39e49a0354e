/*
 * Declares one setter taking a compiled report, its parameters, a data source and the customer,
 * and three actions on the docket: print, preview and save to a file.
 */
package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.accounts.sales.Customer;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

/**
 * A docket that PODManager prints, previews or saves.
 */
public interface PrintDocument
{
	void setJasperReportData(JasperReport jasperReport, Map parameters, JRDataSource jrRS, Customer customer);

	void printDocument();

	void previewDocument();

	void saveDocument(String filename);
}
