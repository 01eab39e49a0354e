/*
 * Declares the contract for a plant status enquiry. It provides property keys for the enquiry's
 * filters and methods to add result rows, switch grouping by customer, and supply the select,
 * from, where and order clauses. It also exposes the selected customer and both the sorted and
 * unsorted table models.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.sales.Customer;

import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

public interface ProcessPlantStatusEnquiryI
{
  /**
   * Keys for the enquiry's property lookups. dept, dept_group, location, pdesc and register have
   * the same string values as the plant register enquiry's keys.
   */
  public static final String PROPERTY_CUST_COD = "cust_cod";
  public static final String PROPERTY_CUST_DEPOT = "cust_depot";
  public static final String PROPERTY_CUST_SITE = "cust_site";
  public static final String PROPERTY_DEPT = "dept";
  public static final String PROPERTY_DEPT_GROUP = "dept_group";
  public static final String PROPERTY_EQUIP_TYPE = "equip_type";
  public static final String PROPERTY_LOCATION = "location";
  public static final String PROPERTY_PDESC = "pdesc";
  public static final String PROPERTY_REGISTER = "register";
  public static final String PROPERTY_STATUS = "status";
  public static final String PROPERTY_SERIAL_NO = "serial_no";
  public static final String PROPERTY_ACCOUNT_TYPE = "Account Type";
  
  public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData);
  public void setGroupByCustomer(boolean isGroupByCustomer);
  public void setSearchClauses(String a_selectClause, String a_fromClause, String a_whereClause, String a_orderClause, StringBuffer fromBuffer, StringBuffer whereBuffer);
  public Customer getCustomer();
  public boolean isCustomerSelected();
  public TableModel getTM();
  public TableModel getNonSortedTM();
}
