package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

/**
 * A JasperReports report: the compiled design is a classpath resource (a name without a leading
 * slash is found beside the report's class), the properties are its parameters and the table
 * model its data source. The report is filled when first asked for, and again after a property
 * changes.
 */
public abstract class DCSReportJasper
{
	protected String abbreviation;
	private String reportFilename;
	private final Map<String, Object> properties = new HashMap<>();
	private TableModel tableModel;
	private JasperPrint jasperPrint;

	public void setReportFilename(String reportFilename)
	{
		this.reportFilename = reportFilename;
	}

	public void addProperty(String name, Object value)
	{
		properties.put(name, value);
		// filled again when next asked for, with the new value
		jasperPrint = null;
	}

	public void setTableModel(TableModel tableModel)
	{
		this.tableModel = tableModel;
	}

	public String getReportName()
	{
		return abbreviation;
	}

	/**
	 * The filled report, to print or export.
	 */
	public JasperPrint getJasperPrint()
	{
		if (jasperPrint == null)
		{
			try (InputStream design = getClass().getResourceAsStream(reportFilename))
			{
				jasperPrint = JasperFillManager.fillReport(design, properties, new JRTableModelDataSource(tableModel));
			}
			catch (JRException | java.io.IOException e)
			{
				throw new WrappedException(e);
			}
		}
		return jasperPrint;
	}

	public int getPageCount()
	{
		return getJasperPrint().getPages().size();
	}

	/**
	 * Whether reports print the company logo (setting logo_printed).
	 */
	public static boolean isLogoPrinted()
	{
		return "Y".equalsIgnoreCase(SystemConfiguration.getValue("logo_printed"));
	}
}
