package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;

import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * A document (statement, invoice) made with JasperReports from a compiled design on the classpath
 * (a name without a leading slash is found beside the report's class), its properties as
 * parameters and the rows of a query as data. The printLogo argument is 0 to show the logo (the
 * design's parameter logo) and 1 to leave it out, as on pre-printed stationery.
 */
public class DCSReportJfree8
{
	private final String design;
	private final Map<String, Object> properties = new HashMap<>();
	private DefaultTableModel rows;

	public DCSReportJfree8(String design)
	{
		this.design = design;
	}

	public void addProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	/**
	 * Takes the query's rows as the report's data, one field per column; returns their number.
	 */
	public int setQuery(String sql, Object... params)
	{
		try (PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql))
		{
			for (int i = 0; i < params.length; i++)
			{
				stat.setObject(i + 1, params[i]);
			}
			ResultSet rs = stat.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			rows = new DefaultTableModel(0, md.getColumnCount());
			Vector<String> names = new Vector<>();
			for (int c = 1; c <= md.getColumnCount(); c++)
			{
				names.add(md.getColumnLabel(c));
			}
			rows.setColumnIdentifiers(names);
			while (rs.next())
			{
				Vector<Object> row = new Vector<>();
				for (int c = 1; c <= md.getColumnCount(); c++)
				{
					row.add(rs.getObject(c));
				}
				rows.addRow(row);
			}
			return rows.getRowCount();
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
	}

	private JasperPrint fill(int printLogo)
	{
		try (InputStream in = getClass().getResourceAsStream(design))
		{
			Map<String, Object> parameters = new HashMap<>(properties);
			parameters.put("logo", printLogo == 0);
			return JasperFillManager.fillReport(in, parameters, rows == null ? new JREmptyDataSource() : new JRTableModelDataSource(rows));
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
	}

	public void savePDF(String fileName, int printLogo)
	{
		try
		{
			JasperExportManager.exportReportToPdfFile(fill(printLogo), fileName);
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
	}

	/**
	 * Prints the PDF through the job, after its print dialog when asked for.
	 */
	public void printPDF(boolean dialog, PrinterJob pj, int printLogo)
	{
		try (PDDocument doc = PDDocument.load(new java.io.ByteArrayInputStream(JasperExportManager.exportReportToPdf(fill(printLogo)))))
		{
			if (dialog)
			{
				doc.print(pj);
			}
			else
			{
				doc.silentPrint(pj);
			}
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
	}

	/**
	 * Prints on the default printer without the logo (dot-matrix stationery).
	 */
	public void print()
	{
		print(false, null);
	}

	public void print(boolean dialog, String jobName)
	{
		PrinterJob pj = PrinterJob.getPrinterJob();
		if (jobName != null)
		{
			pj.setJobName(jobName);
		}
		printPDF(dialog, pj, 1);
	}
}
