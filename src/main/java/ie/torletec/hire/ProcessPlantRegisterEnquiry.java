/*
 * Builds the SQL for a plant register enquiry and prepares each result row for display. buildSQL
 * returns one text that unions up to four selects (costed singles, costed multiples, uncosted
 * singles, uncosted multiples), each filtered by whichever properties are set. When the as-at flag
 * is set, buildSQL first calls the asatdate stored procedure through populateTempTables, and every
 * select then reads temp_pcost in place of pcost. Each result row goes to addDataRow, which turns
 * the costed flag into a Boolean and a missing residual value into zero. It then writes the row
 * into thisTM, which getTM creates on its first call.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPlantRegisterEnquiry extends AbstractEnquiryProcess
{
  public static final String PROPERTY_REGISTER = "register";
  public static final String PROPERTY_PDESC = "pdesc";
  public static final String PROPERTY_DEPT = "dept";
  public static final String PROPERTY_DEPT_GROUP = "dept_group";
  public static final String PROPERTY_COSTED = "costed";
  public static final String PROPERTY_LOCATION = "location";
  public static final String PROPERTY_BOUGHT_FROM = "bought from";
  public static final String PROPERTY_BOUGHT_TO = "bought to";
  public static final String PROPERTY_SOLD_FROM = "sold from";
  public static final String PROPERTY_SOLD_TO = "sold to";
  public static final String PROPERTY_OPERATOR = "operator";
  public static final String PROPERTY_UNIT_COST = "unit cost";
  public static final String PROPERTY_TYPE = "type";
  public static final String PROPERTY_SERIAL = "serial";
  public static final String PROPERTY_ASATDATE = "as_at";
  
  /**
   * Values of the costed property: 0 keeps only costed lines (original quantity equals quantity
   * invoiced) and 1 keeps only uncosted ones; when the property is unset both are listed.
   */
  public static final int VALUE_COSTED = 0;
  public static final int VALUE_UNCOSTED = 1;
  
  /**
   * Set by setAsAtReportInUse; when true, buildSQL runs the asatdate procedure and every select
   * reads temp_pcost instead of pcost.
   */
  boolean isAsAtReport = false;
  
  /**
   * The procedure call has to come first, because the query returned here reads temp_pcost when
   * the as-at flag is on.
   */
  protected String buildSQL()
  {
  	if (isAsAtReportInUse())
  	{
  		populateTempTables();
  	}
  	
  	return buildQuerySQL(isAsAtReportInUse());
  }

	private String buildQuerySQL(boolean isAsAtReport)
  {
    String sql1 = "";
    String sql2 = "";
    String sql3 = "";
    String sql4 = "";
    
    String where1 = "";
    String where2 = "";
    String where3 = "";
    String where4 = "";
    
    // All four selects must keep the same column count and order, because they are joined by UNION
    // and addDataRow reads positions 10 and 18. Column 10 is the literal 1 here for costed and 0
    // in the uncosted branches. Costed singles report quantity 1 and per-unit cost.
    sql1 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', 1, S.cod, S.serial_no, PC.dat, 1, PC.unit_cost, PC.unit_depn, (PC.unit_cost - PC.unit_depn) as WDV, L.cod || ' ' || L.descr, PC.supplier, PC.invoice_ref ," +
                           " PD.dep_months, res.residual_value, PC.ser ";
    

    if (isAsAtReport)
    {
    	// DB type 4 gets a left outer join to singles_residual with its condition in the ON
    	// clause. Other types use the outer table form, and type 3 also gets the join condition
    	// added to the where clause. Either way, a single with no residual row still appears, with
    	// a null residual value.
    	if (DBConnection.getDBType() == 4)
        {    
    		sql1 +=  "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ), temp_pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
        }
      else
      {
    	sql1 +=  "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S, outer singles_residual as res , temp_pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
      }
    }
    else
    {
    	if (DBConnection.getDBType() == 4)
        {
    		sql1 +=  "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ), pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
      	}
    	else
      	{
    		sql1 +=  "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S, outer singles_residual as res , pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
      	}
    }

    // Costed singles: PC.qty <> 0 drops empty cost lines, and original_qty = qty_invoiced marks a
    // line as costed. The cost line is matched to its single by asset register, product code and
    // register number.
    where1 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = S.pdesc and PC.asset_reg = S.asset_reg and PC.pdesc = S.pdesc and PC.reg = S.cod " +
             "and S.location = L.cod  and PC.original_qty = PC.qty_invoiced ";
    if (DBConnection.getDBType() == 3)
    {
        where1 += " and S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ";
    } 
    // Multiples carry line totals: unit cost and depreciation are multiplied by PC.qty. For
    // example, qty 3 at 200.00 cost and 50.00 depreciation gives cost 600.00, depreciation 150.00
    // and WDV 450.00. The residual value is fixed at 0.00, and number and serial are empty
    // strings.
    sql2 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', PC.qty, '','', PC.dat, 1, (PC.unit_cost * PC.qty), (PC.unit_depn * PC.qty), ((PC.unit_cost - PC.unit_depn) * PC.qty) as WDV, L.cod || ' ' || L.descr, PC.supplier, PC.invoice_ref ," +
             " PD.dep_months,0.00, PC.ser ";
    
    if (isAsAtReport)
    {
    	sql2 +=  "from pdesc as PD, hire_dept as D, hire_dept_group as DG, temp_pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
    }
    else
    {
    	sql2 +=  "from pdesc as PD, hire_dept as D, hire_dept_group as DG, pcost as PC, depot  as L, pdesc_ext as PDX, asset_reg as A ";
    }
    
    // Multiples have no singles row to supply a location, so depot is pinned to code 1 for these
    // branches.
    where2 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'M' and PD.cod = PDX.pdesc  and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PC.pdesc and L.cod = 1  and PC.original_qty = PC.qty_invoiced ";

    sql3 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', PC.qty, S.cod, S.serial_no, PC.dat, 0, PC.unit_cost, PC.unit_depn, (PC.unit_cost - PC.unit_depn) as WDV, L.cod || ' ' || L.descr, PC.supplier, PC.invoice_ref, PD.dep_months ," +
               "res.residual_value, PC.ser ";
    
    if (isAsAtReport)
    {
    	if (DBConnection.getDBType() == 4)
        {
    		sql3 += "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ), temp_pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
        }
    	else
        {
    		sql3 += "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S, outer singles_residual as res , temp_pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
        }
    }
    else
    {
    	if (DBConnection.getDBType() == 4)
    	{
    		sql3 += "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S left outer join singles_residual as res on ( S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ), pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
    	}
    	else
    	{
    		sql3 += "from pdesc as PD, hire_dept as D, hire_dept_group as DG, singles as S, outer singles_residual as res , pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
    	}
    }
   
    
    // Same joins as the costed singles, but original_qty <> qty_invoiced selects the uncosted
    // lines.
    where3 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'S' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk  and PD.cod = S.pdesc and PC.asset_reg = S.asset_reg and PC.pdesc = S.pdesc and PC.reg = S.cod " +
    "and S.location = L.cod  and PC.original_qty <> PC.qty_invoiced ";
    if (DBConnection.getDBType() == 3)
    {
        where3 += " and S.pdesc = res.singles_pdesc and S.cod = res.singles_cod ";
    } 
    sql4 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', PC.qty, '','', PC.dat, 0, (PC.unit_cost * PC.qty), (PC.unit_depn * PC.qty), ((PC.unit_cost - PC.unit_depn) * PC.qty) as WDV, L.cod || ' ' || L.descr, PC.supplier, PC.invoice_ref ," +
              "PD.dep_months,0.00, PC.ser ";
    
    if (isAsAtReport)
    {
    	sql4 += "from pdesc as PD, hire_dept as D, hire_dept_group as DG, temp_pcost as PC, depot as L, pdesc_ext as PDX, asset_reg as A ";
    }
    else
    {
    	sql4 += "from pdesc as PD, hire_dept as D, hire_dept_group as DG, pcost as PC, depot  as L, pdesc_ext as PDX, asset_reg as A ";
    }
    
    where4 = "where A.cod = PC.asset_reg and PC.qty <> 0 and PD.typ = 'M' and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk and PD.cod = PC.pdesc and L.cod = 1  and PC.original_qty <> PC.qty_invoiced ";

    // Each filter below is appended to all four where clauses so the branches stay consistent;
    // text values pass through escapeQuotes before being placed inside quotes.
    if (isValueSet(PROPERTY_REGISTER))
    {
      String str = escapeQuotes(this.getString(PROPERTY_REGISTER));
      String swhereand = " and PC.asset_reg = '" + str + "'";
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }
    
    if (isValueSet(PROPERTY_PDESC))
    {
      String str = escapeQuotes(this.getString(PROPERTY_PDESC));
      String swhereand = " and PD.cod = '" + str + "'";
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }
    
    // The department group is the narrower filter and takes precedence; the department filter is
    // used only when no group is set.
    if (isValueSet(PROPERTY_DEPT_GROUP))
    {
       Integer i = this.getInt(PROPERTY_DEPT_GROUP);
       String swhereand = " and DG.nsuk = " + i.intValue();
       where1 = where1 + swhereand;
       where2 = where2 + swhereand;
       where3 = where3 + swhereand;
       where4 = where4 + swhereand;
    }
    else if (isValueSet(PROPERTY_DEPT))
    {
        Integer i = this.getInt(PROPERTY_DEPT);
        String swhereand = " and D.nsuk = " + i.intValue();
        where1 = where1 + swhereand;
        where2 = where2 + swhereand;
        where3 = where3 + swhereand;
        where4 = where4 + swhereand;
    }

    if (isValueSet(PROPERTY_LOCATION))
    {
      Integer i = this.getInt(PROPERTY_LOCATION);
      String swhereand = " and L.cod = " + i.intValue();
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }

    // Purchase dates are rendered with Helper.UK_FORMAT and compared as quoted literals; both
    // bounds are inclusive.
    if (isValueSet(PROPERTY_BOUGHT_FROM))
    {
      Date date = getDate(PROPERTY_BOUGHT_FROM);
      String swhereand = " and PC.dat >= '" + Helper.UK_FORMAT.format(date) + "'";
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }
    if (isValueSet(PROPERTY_BOUGHT_TO))
    {
      Date date = getDate(PROPERTY_BOUGHT_TO);
      String swhereand = " and PC.dat <= '" + Helper.UK_FORMAT.format(date) + "'";
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }
    if (isValueSet(PROPERTY_SOLD_TO))
    {
      getDate(PROPERTY_SOLD_TO);
      String swhereand = "";
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }
    if (isValueSet(PROPERTY_SOLD_FROM))
    {
      getDate(PROPERTY_SOLD_FROM);
      String swhereand = "";
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }
    // The unit cost filter needs both an operator and an amount, and comparisonOperator lets only
    // a comparison sign reach the SQL. It compares the per-unit cost, even for multiples, whose
    // reported cost is a line total.
    if (isValueSet(PROPERTY_OPERATOR) && isValueSet(PROPERTY_UNIT_COST))
    {
      getDate(PROPERTY_SOLD_FROM);
      String operator = comparisonOperator(getString(PROPERTY_OPERATOR));
      String swhereand = " and PC.unit_cost " + operator + " " + getBigDecimal(PROPERTY_UNIT_COST);
      
      where1 = where1 + swhereand;
      where2 = where2 + swhereand;
      where3 = where3 + swhereand;
      where4 = where4 + swhereand;
    }
    
    if (isValueSet(PROPERTY_SERIAL))
    {
    	System.out.println(this.getString(PROPERTY_SERIAL));
        // The serial is matched anywhere within the serial number, since the LIKE pattern has
        // wildcards on both sides.
        String swhereand = " and S.serial_no" + " LIKE '%" + escapeQuotes(this.getString(PROPERTY_SERIAL)) + "%'";
        where1 = where1 + swhereand;
        where3 = where3 + swhereand;
        // multis don't have serial number
    }

    
    // Type and costed each default to both when unset. For example, type unset with costed 0 keeps
    // queries 0 and 1 only.
    boolean includeSingles = !isValueSet(PROPERTY_TYPE) || getString(PROPERTY_TYPE).equals(PlantItemType.SINGLE.getSingleLetterRepresentation());
    boolean includeMultiples = !isValueSet(PROPERTY_TYPE) || getString(PROPERTY_TYPE).equals(PlantItemType.MULTIPLE.getSingleLetterRepresentation());
    boolean includeUncosted = !isValueSet(PROPERTY_COSTED) || getInt(PROPERTY_COSTED).intValue() == VALUE_UNCOSTED;
    boolean includeCosted = !isValueSet(PROPERTY_COSTED) || getInt(PROPERTY_COSTED).intValue() == VALUE_COSTED;
    
    if (isValueSet(PROPERTY_SERIAL))
    {
    	// multiples have no serial number, so a serial search only covers singles
    	includeMultiples = false;
    }
    
    // If no query is selected, for example type is multiple with a serial given, the singles
    // query is run with a false condition below, so the enquiry finds no rows.
    String[] queries = new String[4];
    
    queries[0] = sql1+where1;
    queries[1] = sql2+where2;
    queries[2] = sql3+where3;
    queries[3] =  sql4+where4;
    
    ArrayList aList = new ArrayList();

    if (includeSingles && includeCosted)
    {
    	aList.add(queries[0]);
    }

    if (includeMultiples && includeCosted)
    {
    	aList.add(queries[1]);
    }

    if (includeSingles && includeUncosted)
    {
    	aList.add(queries[2]);
    }

    if (includeMultiples && includeUncosted)
    {
    	aList.add(queries[3]);
    }

    if (aList.isEmpty())
    {
    	aList.add(queries[0] + " and 1=0");
    }

    String result = "";
    System.out.println("SQL\n");
    
    // Plain UNION drops rows that are identical in every column, so selecting PC.ser keeps two
    // cost lines that differ only in that column as separate rows.
    for (int i = 0; i < aList.size(); i++)
    {
    	result += (String)aList.get(i);
    	System.out.println((String)aList.get(i));

	    // now we have an element
	    if (i < aList.size()-1)
	    {
	      // add the union keyword between elements only, never after the last one
	      result += " union ";
	      System.out.println("UNION");	      
	    }
    }

    // Ordinals 4 and 5 sort the whole union by department description, then group description.
    result = result + " order by 4,5 ";
    Helper.info("Running query: " + result);
    
    return result;
  }

  // doubles single quotes so a value can sit inside a quoted SQL literal
  private static String escapeQuotes(String value)
  {
    // Example: it's becomes it''s; null is returned unchanged.
    return value == null ? null : value.replace("'", "''");
  }

  // accepts only the SQL comparison operators
  private static String comparisonOperator(String operator)
  {
    // Surrounding spaces are tolerated, so ' >= ' returns '>='. Anything else, including null or
    // an empty value, throws ApplicationException, which stops the enquiry before any SQL is
    // built.
    String op = operator == null ? "" : operator.trim();
    if (op.equals("=") || op.equals("<>") || op.equals("!=") || op.equals("<")
        || op.equals("<=") || op.equals(">") || op.equals(">="))
    {
      return op;
    }
    throw new ApplicationException("Invalid unit cost operator: " + operator);
  }

	public void setAsAtReportInUse(boolean isAsAtReport)
	{
		this.isAsAtReport = isAsAtReport;
	}
  public boolean isAsAtReportInUse()
  {
  	return isAsAtReport;
  }

  /**
   * Created once and then reused. colClasses matches columnNames one for one, and the Costed
   * column is Boolean because addDataRow converts that value before adding the row.
   */
  public  TableModel getTM()
  {
    if (thisTM == null)
    {
      Class s = String.class;
      Class b = BigDecimal.class;
      Class i = Integer.class;
      String[] columnNames = { "Register", "Code", "Description", "Group", "Sub", "Type", "Quantity",
      						   "Number", "Serial", "Date", "Costed", "Cost", "Depn", "WDV", "Location", "Supplier", "Invoice",
      						   "Months Deprec", "Residual Value" };
      Class[] colClasses = { s, s, s, s, s, s, Integer.class, s, s, Date.class, Boolean.class, b, b, b, s , s, s, i, b };
      thisTM  = new DCSTableModel(columnNames, colClasses);
    }
    return thisTM;
  }

  private static void and(StringBuffer sb, String andPart)
  {
    Helper.sepAppend(sb, " AND ", andPart);
  }

  public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
  {
    // Position 10 holds the 1/0 costed literal; only a value equal to Integer 1 becomes true.
    resultSetRowData[10] = new Boolean(resultSetRowData[10].equals(new Integer(1)));
    setResidualValueToZeroIfItsNull(resultSetRowData);

    thisTM.addDataRow(resultSetRowData);
  }

  private  void setResidualValueToZeroIfItsNull(Object[] resultSetRowData)
  {
	// Position 18 is the residual value. It is null when the outer join found no singles_residual
	// row, and it becomes 0.00 with scale 2 to match the multiples' literal.
	if (resultSetRowData[18] == null)
	{
		resultSetRowData[18] = BigDecimal.valueOf(0d).setScale(2);
	}
  }

  public void populateTempTables()
  {
  	// Defaults to the current date and time when no as-at date is set.
  	Date d = new Date();
  	String sql = "";
    boolean ok = true;
    int status = 0;
    String message = "";

  	if (isValueSet(PROPERTY_ASATDATE))
  	{
  		d = getDate(PROPERTY_ASATDATE);
  	}
    sql = "{call asatdate(?)}";
    
    PreparedStatement stat = Helper.prepareSP(sql);
    ResultSet rs = null;
    try 
    {
      // The procedure reports through a result set: column 1 is a status and column 2 a message,
      // and only the first row is read.
      stat.setDate(1, new java.sql.Date(d.getTime()));
      rs = stat.executeQuery();
      rs.next();
      status = rs.getInt(1); 
      message = rs.getString(2);
    } 
    catch (SQLException serr) 
    {
      throw new WrappedException(serr);
    }
    finally
    {
      // Closing in finally releases the result set and statement even when the call throws.
      Helper.close(rs);
      Helper.close(stat);
    }

    // Status 1 is treated as failure and raises ApplicationException carrying the procedure's
    // message; any other status is accepted.
    if (status == 1)
    {
      message = "Procedure asatdate Failed : " + message;
      throw new ApplicationException(message);
    }  	
  }
}
