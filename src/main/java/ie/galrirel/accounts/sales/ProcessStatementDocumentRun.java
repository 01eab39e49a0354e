/*
 * Runs a customer statement document run: it picks customers, decides which need a statement, and
 * prints, collates or emails each customer's statement together with the period's invoices. The
 * constructor clears statement_log and works out the last day of the period. loadListOfCustomers
 * fills myCustomers, and printStatements or printStatementsAndDocuments then walks that list one
 * customer at a time. For each customer the run builds a statement report, calls
 * printListOfSledgers for the invoice documents and scanned images, then sends any mail job. A
 * shared sequence number tags every document and statement_log row, and the printer job and email
 * details are reused across customers. The stop flag is checked between steps, and a false or null
 * result ends the run.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.CustomerStatementCriteria;
import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.genericsubreport.rptStatementSubReport;
import ie.galrirel.accounts.salesUI.DlgStatementEmailDetails;
import ie.galrirel.accounts.salesUI.mvc.dialogSubReportTextArea.DlgSubReportText;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.PDFWorks;
import ie.galrirel.common.Period;
import ie.galrirel.common.Updatable;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.imaging.PDFDocumentWrapper;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;


public class ProcessStatementDocumentRun
{
 
  /**
   * Folder for every PDF the run saves; each file name is the customer code plus a suffix such as
   * _STATEMENT.pdf, _CONCAT.pdf or _ plus the invoice ref.
   */
  private static final String CONCAT_DIR = "c:\\dcs-java\\spooler\\";

  private static final Logger logger = Logger.getLogger("JData");

	/**
	 * Run criteria copied in by the constructor; the code range applies only when both myFromCust
	 * and myToCust are set, and myAccountType filters only when non-null.
	 */
	int 		myDepot 		= -1;
	String 	myFromCust 	= null;
  String 	myToCust 		= null;
  Period 		myPeriod 		= null;
  String 	myAccountType	= null;
  String		myOperator	= null;
  /**
   * myAmount and myOperator filter customers by balance, and only when both are non-null;
   * myOperator is matched against MathOperator symbols.
   */
  BigDecimal myAmount = null;
  boolean 	myExcludeZero = false;
  boolean myReverseAlloc = false;
  /**
   * Last day of the selected period; getBalance uses it as the aging date.
   */
  private Date myDate = null;
  /**
   * Logo flag passed to savePDF and printPDF for printed copies; email copies always pass 0
   * instead.
   */
  private int printLogo = 0;
  
	/**
	 * Customer codes in depot then code order; loadListOfCustomers only appends, so calling it
	 * twice lists each customer twice.
	 */
	List myCustomers	= new Vector();

  /**
   * Set by stop(); checked while loading, before each customer, after each statement and on each
   * sledger row.
   */
  private boolean stopped = false;
  
  /**
   * When true, each customer's documents are saved as PDFs and concatenated into one file per
   * customer instead of being sent to the printer one by one.
   */
  private boolean useAbobeForCollation = false;

  /**
   * Passed as the collate flag when scanned images are fetched from the imaging proxy.
   */
  private boolean _collateScanned = false;
  
  /**
   * Selects the delivery form: 0 and 2 go to the printer, 1 and 2 go by email; a negative value
   * falls back to each customer's own statement form.
   */
  private int _statementType = 0;
  
  /**
   * Read once in the constructor; scanned images are fetched only when it is true.
   */
  private boolean _imagingActive;

  /**
   * Sender, subject, text and global attachment shared by every customer's mail job; when null, a
   * dialog asks for them the first time they are needed.
   */
  private EmailDetailsDialog.EmailDetails myEmailDetails;

  /**
   * When true, statement reports leave out zero transactions and the sledger query adds amount <>
   * 0.
   */
  private boolean excludeZeroTransactionsFromCurrentPeriod = false;

  /**
   * Dot-matrix mode prints reports with print() instead of PDF to a printer job, forces the logo
   * flag to 1 and skips scanned images.
   */
  private boolean myDotMatrixPrinting = false;
  
  /**
   * When true the sledger query takes typ 2 and 12, otherwise only typ 2.
   */
  private boolean includeCreditNotesInRun = true;

  // The mail job that printListOfSledgers starts for a customer with no statement mail job, so
  // the run sends it with that customer's documents.
  private DCSJavaMail sledgerMailJob;
  

	public ProcessStatementDocumentRun(
      int aDepot, 
      String aFromCust, 
      String aToCust, 
      Period aPeriod, 
      String aAccType, 
      String myOperator,
      BigDecimal myAmount,
      boolean myExcludeZero,
      boolean myReverseAlloc, 
      boolean dotMatrix, 
      boolean includeCreditNotesInRun)
	{
    // Empties statement_log, so the log only ever holds the rows of the latest run.
    Helper.executeUpdate("delete from statement_log");
    myDepot = aDepot;
    myFromCust = aFromCust;
    myToCust = aToCust;
    myPeriod = aPeriod;
    myAccountType = aAccType;
    this.myOperator = myOperator;
    this.myAmount = myAmount;
    this.myExcludeZero = myExcludeZero;
    this.myReverseAlloc = myReverseAlloc;
    this.myDotMatrixPrinting = dotMatrix;
    setIncludeCreditNotesInRun(includeCreditNotesInRun);
    // last day of the selected period
    myDate = myPeriod.addMonths(1).getDate();
    // Steps back one day from the start of the following period; if the period's date is 1 March,
    // addMonths(1) gives 1 April, and 1 April minus one day is 31 March.
    GregorianCalendar gdate = new GregorianCalendar();
    gdate.setTime(myDate);
    gdate.add(java.util.Calendar.DAY_OF_MONTH, -1);
    myDate = gdate.getTime();
    // Sampled once, so a configuration change during the run has no effect on it.
    _imagingActive = SystemConfiguration.isPOHImagingActive();
    this.myEmailDetails = null;
	}

  
	public void collateScannedDocuments(boolean b)
	{
      _collateScanned = b;
	}
  
  

  public boolean isExcludeZeroTransactions() {
    return excludeZeroTransactionsFromCurrentPeriod;
  }

  public void setExcludeZeroTransactions(boolean myExcludeZeroTransactions)
  {
    this.excludeZeroTransactionsFromCurrentPeriod = myExcludeZeroTransactions;
  }

  /**
   * Set this before loadListOfCustomers, because the customer query filters on it, as well as
   * before printing.
   */
  public void setStatementType(int statementType) {
    _statementType = statementType;
  }  
  
  /**
   * Details set here are replaced when the run starts with type 1 or 2 and a non-empty customer
   * list, because the dialog is then always shown.
   */
  public EmailDetailsDialog.EmailDetails getEmailDetails()
  {
    return this.myEmailDetails;
  }

  public void setEmailDetails(EmailDetailsDialog.EmailDetails emailDetails)
  {
    this.myEmailDetails = emailDetails;
  }

	public void loadListOfCustomers()
	{
    // Builds the SQL by concatenation, passing text criteria through HelperText.dbSafe; customers
    // flagged as bad debt are always left out.
    String sql = "SELECT c.depot, c.cod FROM cust c "
                  + " WHERE c.depot = " + myDepot 
                  + " AND c.bad_debt <> 'Y' ";
                  
    // BETWEEN is inclusive at both ends, so both boundary codes are included.
    if ( myFromCust != null && myToCust != null )
    {
      sql += "AND c.cod " + " BETWEEN '" + HelperText.dbSafe(myFromCust) + "' AND '" + HelperText.dbSafe(myToCust) + "' ";
    }
    if ( myAccountType != null )
    {
      sql += "AND c.account_type = '" + HelperText.dbSafe(myAccountType) + "'";
    }
     // Types 0 and 1 also take customers with form 2 (print and email); for example, type 1 adds
     // "statement_form in (1 , 2 )". Type 2 takes only form 2, and any other value adds no form
     // filter.
     if (_statementType == 1 || _statementType == 0)
     {
        sql +=  " and c.statement_form in (" + _statementType + " , " + 2 + " ) ";
      }
      
      if (_statementType == 2)
      {
        sql +=  " and c.statement_form = " +  _statementType ;    
      }
    // Orders by the selected columns, depot then customer code.
    sql += " order by 1, 2";
    
		ResultSet rs = Helper.executeQuery(sql);
		try
    {
      while (rs.next() == true)
      {
        String code = rs.getString(2);
        myCustomers.add(code);
        // Checked after adding each code, so a stopped load keeps the codes read so far.
        if ( isStopped() )
        {
          break; 
        }
      }
    }
    catch (SQLException exc)
    {
      throw new JDataRuntimeException("Error Loading Customers for Statement Document Run", exc);
    }
    finally
    {
      Helper.killResultSet(rs);
    }

	}

	/**
	 * Returns the live list, so a caller's changes affect the run.
	 */
	public List getListOfCustomers()
	{
		return myCustomers;
	}


	/**
	 * Returns false when the run is stopped, the printer dialog is cancelled, no SMTP host is set
	 * or printListOfSledgers returns null; otherwise returns true after every customer.
	 * printSledgerDocuments controls whether invoice documents are produced.
	 */
	private boolean printStatementsAndDocuments(boolean printSledgerDocuments, Updatable updatable)
	{
    BigDecimal currentCustBalance = null;
    DCSReportJfree8 rptStatment = null;

    // sequence starts at 1 and advances once per customer in the finally block, and once per
    // sledger row inside printListOfSledgers; lastUpdated holds the number the previous customer
    // finished on.
    Integer lastUpdated = new Integer(0);
    Integer sequence = new Integer(1);
    Boolean statementRequired = true;
    // When printSledgerDocuments is false this stays false for every customer, because it is only
    // reassigned inside the printSledgerDocuments branch.
    Boolean invoicesRequired = printSledgerDocuments;

    logger.info("Number of customers to check :" + myCustomers.size());

    // Dot-matrix always uses logo flag 1; otherwise the flag is 0 when DCSReportJasper reports the
    // logo as printed and 1 when it does not.
    if ( myDotMatrixPrinting )
    {
    	printLogo = 1;
    }
    else
    {	
    	if ( DCSReportJasper.isLogoPrinted() )  	printLogo = 0;
    	else 									printLogo = 1;
    }

    // Created on the first customer that needs printing and then reused, so the printer dialog
    // appears at most once per run.
    PrinterJob pj = null; 
      if (useAbobeForCollation)
      {
        logger.info("Using adobe acrobat for statement collation");
      }
      // For email runs, asks for the email details once up front, but only when there is at least
      // one customer.
      if (_statementType == 1  || _statementType == 2)
      {
        if (!myCustomers.isEmpty())
        {
          DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
          dlg.showMe();
          this.myEmailDetails = dlg.getEmailDetails();
        }
      }
    
      rptStatementSubReport subReport = null;
      
      // Asks once for optional sub-report text; a null or empty answer leaves subReport null, so
      // no sub-report is added for any customer.
      if (SystemConfiguration.printStatementSubReportDuringDocumentRun())
      {
        DlgSubReportText dlgText = new DlgSubReportText(Helper.getMasterFrame(), true);
        dlgText.setLocationRelativeTo(Helper.getMasterFrame());
        dlgText.setVisible(true);
        if (dlgText.getSubReportText() != null && !dlgText.getSubReportText().isEmpty())
        {
         subReport = new rptStatementSubReport(dlgText.getSubReportText());
        }
        
      }
      Iterator it = myCustomers.iterator();
      while ( it.hasNext() )
      {
        // The finally block also runs on the early returns inside, so the updatable is told about
        // the last customer even when the run ends.
        try 
        {

          if ( isStopped() )
            return false;
          
          String currCust = (String)it.next();
          logger.info("Checking [" +  currCust + "]");
          
          List docs = null;
          List emaildocs = null;
          // Fresh lists for each customer: docs holds the printed bundle and emaildocs the
          // logo-free email bundle.
          if (this.useAbobeForCollation)
          {
            docs = new Vector();
            emaildocs = new Vector();
          }
          Customer aCust = Customer.findbyLocationCust( (short)myDepot, currCust );
          
          
          // A null statement flag or anything other than "N" (case-insensitive) means a statement
          // is wanted.
          if (aCust.isnullStatement() )
          {
            statementRequired = true;
          }
          else
          {
            if ( aCust.getStatement().equalsIgnoreCase("N") )
            {
              statementRequired = false;
            }
            else
            {
              statementRequired = true;
            }
          }

          currentCustBalance = getBalance(aCust);
          
          if (statementRequired)
          {
            // With myExcludeZero, a zero balance drops the statement; when the criteria check is
            // enabled, the statement is kept if CustomerStatementCriteria is met.
            if (myExcludeZero && currentCustBalance.compareTo(Helper.ZERO) == 0 )  
            {
              

              if (SystemConfiguration.isDisableCustomerCriteriaCheck())
              {
            	  statementRequired = false;
              }
              else
              {
            	  if ( !CustomerStatementCriteria.isCustomerStatementCriteriaMet(aCust, myPeriod) )
            		  statementRequired = false;
              }
            }

          }


          // Each operator drops the statement when its comparison fails. compareTo returns -1, 0
          // or 1, so "< 1" means "not greater"; for example, balance 100 with "> 100" gives 0, and
          // the customer is dropped.
          if (statementRequired && myAmount != null && myOperator != null )
          {
            if (myOperator.equals( MathOperator.EQUALS.getSymbol()) && currentCustBalance.compareTo(myAmount) != 0 )
            {
              statementRequired = false;
            }
            if (myOperator.equals(MathOperator.GREATER_THAN.getSymbol()) && currentCustBalance.compareTo(myAmount) < 1)
            {
              statementRequired = false;
            }
            if (myOperator.equals(MathOperator.GREATER_THAN_OR_EQUAL.getSymbol()) && currentCustBalance.compareTo(myAmount) < 0)
            {
              statementRequired = false;
            }
            if (myOperator.equals(MathOperator.LESS_THAN.getSymbol()) && currentCustBalance.compareTo(myAmount) > -1)
            {
              statementRequired = false;
            }
            if (myOperator.equals(MathOperator.LESS_THAN_OR_EQUAL.getSymbol()) && currentCustBalance.compareTo(myAmount) > 0)
            {
              statementRequired = false;
            }
            if (myOperator.equals(MathOperator.NOT_EQUALS.getSymbol()) && currentCustBalance.compareTo(myAmount) == 0)
            {
              statementRequired = false;
            }
          }

          PrinterJob currPJ = null;
          DCSJavaMail mailJob = null;
          String recipientAddr = null;
          
          if ( statementRequired )
          {
            
            // Uses the run's statement type unless it is negative, in which case it uses the
            // customer's own form.
            int st = _statementType >= 0 ? _statementType : aCust.getStatementForm(); 
            
            // Cancelling the printer dialog ends the whole run, not just this customer.
            if (! myDotMatrixPrinting && (st == 0 || st == 2) )
            {
              if (pj == null )
              {
                pj = PrinterJob.getPrinterJob();
                if ( pj.printDialog() == false )
                  return false;
              }
              currPJ = pj;
            }
            
            // For email forms a new mail job is built per customer; an empty accounts email only
            // shows an error, leaves mailJob null, and the statement is still logged.
            if (st == 1 || st == 2 )
            {
              if (myEmailDetails == null)
              {
                DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
                dlg.showMe();
                myEmailDetails = dlg.getEmailDetails();
              }
              recipientAddr = aCust.getAccountsEmail();
              if (recipientAddr.isEmpty())
              {
                Messages.error("Customer " + currCust + " (" + aCust.getNam() + ") has no accounts email address");
              }
              else
              {
                String smtpHost = DCSJavaMail.getHostIPAddress();
                if (smtpHost == null)
                {
                  // A missing SMTP host ends the whole run.
                  Messages.error("No email server set up. Aborting run");
                  return false;
                }
                mailJob = new DCSJavaMail(smtpHost);
      
                mailJob.setFrom(myEmailDetails.getFrom());
                mailJob.setSenderID(myEmailDetails.getFrom());
                mailJob.setSubject(myEmailDetails.getSubject());
                mailJob.setText(myEmailDetails.getEmailText());
                // The global attachment is added before any of the customer's own documents.
                mailJob.addAttachment(myEmailDetails.getGlobalAttachment());
                if (myEmailDetails.isReadReceipt())
                {
                  mailJob.setReadReceipt(myEmailDetails.getFrom());
                }
                mailJob.addTo(recipientAddr);
              }
            }
            logger.info("Generating Statement and Documents for [" + currCust + "]");
            
            // Statement flag "B" selects the balance-forward report; every other value, including
            // null, uses the standard statement.
            if ( aCust.getStatement() != null )
            {
              if ( aCust.getStatement().equals("B") )
              {
                  rptStatment = new rptStatementBalForward(myPeriod, aCust, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
              }
              else
              {
                 
                  rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
               }
            }
            else
            {
                 rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
            }
            rptStatment.addProperty("Sequence", sequence.toString());
            System.out.println("PSDR sequence: " + sequence.toString());
   
            
            // When collating, the statement is saved once with the logo flag for the print bundle
            // and again with logo 0 for the email bundle.
            if (docs != null)
            {
              String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
              rptStatment.savePDF( dname, printLogo );
              docs.add(dname);    
                if (subReport != null)
                {
                    subReport.savePDF(CONCAT_DIR + aCust.getCod() + "_STATEMENTSUB.pdf", printLogo);
                    docs.add(CONCAT_DIR + aCust.getCod() + "_STATEMENTSUB.pdf");
                }
              if (mailJob != null)
              {
                  rptStatment.savePDF( CONCAT_DIR + aCust.getCod() + "_STATEMENTEMAIL.pdf", 0 );
                  emaildocs.add(CONCAT_DIR + aCust.getCod() + "_STATEMENTEMAIL.pdf");  
                    if (subReport != null)
                    {
                      subReport.savePDF(CONCAT_DIR + aCust.getCod() + "_STATEMENTSUBEMAIL.pdf", 0);
                      emaildocs.add(CONCAT_DIR + aCust.getCod() + "_STATEMENTSUBEMAIL.pdf");
                    }
                
              }
            }
            else
            {
              // Without collation, dot-matrix prints only for forms 0 and 2; otherwise the PDF
              // goes to currPJ. The email copy is saved with logo 0 and attached directly.
              if (myDotMatrixPrinting)
              {
                if (st == 0 || st == 2 )
                  rptStatment.print();                    
              }
              else if (currPJ != null)
              {
                rptStatment.printPDF(false, currPJ, printLogo);
                if (subReport != null)
                    subReport.printPDF(false, currPJ, printLogo);
                
              }
                
              if (mailJob != null)
              {
                String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
                rptStatment.savePDF( dname, 0);
                mailJob.addAttachment(dname);         
                    if (subReport != null)
                    {
                        subReport.savePDF( CONCAT_DIR + aCust.getCod() + "_STATEMENTSUBEMAIL.pdf", 0);
                        mailJob.addAttachment(CONCAT_DIR + aCust.getCod() + "_STATEMENTSUBEMAIL.pdf");
                    }
              }
            }

            
            // Logs the statement under the current sequence; printListOfSledgers later rewrites
            // this row with its document count.
            addStatementLog(myDepot, aCust.getCod(), "Statement ", sequence);

            rptStatment = null;
          }


          if ( isStopped() )
            return false;
          
          // When a statement was required, invoices always follow; otherwise configuration decides
          // whether invoices go out alone.
          if ( printSledgerDocuments )
          {
            if ( statementRequired )
            {
              invoicesRequired = true;
            }   
            else
            {
              invoicesRequired = SystemConfiguration.printInvoicesOnlyWhenStatementNotRequired();
            }
          }

          if (invoicesRequired)
          {
            int st = _statementType >= 0 ? _statementType : aCust.getStatementForm(); 
            
            if (! myDotMatrixPrinting && (st == 0 || st == 2))
            {
              if (pj == null )
              {
                pj = PrinterJob.getPrinterJob();
                if ( pj.printDialog() == false )
                  return false;
              }
              currPJ = pj;
            }
            logger.info("Generating Documents for [" + currCust + "]");
            // Reset so that only a mail job created by this call, for this customer, is picked up
            // below.
            sledgerMailJob = null;
            // Returns the sequence advanced by one per sledger row, or null when the run must end.
            sequence = printListOfSledgers(aCust, sequence, docs, emaildocs, currPJ, mailJob);
            if (sledgerMailJob != null)
            {
              // Adopts the mail job created for the invoices so it is sent below with this
              // customer's address.
              mailJob = sledgerMailJob;
              recipientAddr = aCust.getAccountsEmail();
            }
          }

          // A null sequence means invoice printing was stopped or aborted.
          if (sequence == null) 
            return false;

          if (docs != null && docs.size() != 0)
          {
            // Concatenates the print bundle into _CONCAT.pdf and sends it to the printer only for
            // forms 0 and 2.
            int st = _statementType >= 0 ? _statementType : aCust.getStatementForm(); 
            
            String concat = CONCAT_DIR + aCust.getCod() + "_CONCAT.pdf";
            String[] adocs = (String[]) docs.toArray(new String[0]);
            PDFWorks.concat(concat, adocs);
            if (st == 0  || st == 2)
            {
              PDFWorks.print(concat);
            }
            
            // the printed bundle is replaced by the email bundle under the same name
            if (mailJob != null)
            {
              adocs = (String[]) emaildocs.toArray(new String[0]);
              PDFWorks.concat(concat, adocs);
              mailJob.addAttachment(concat);
            }  
          }
          
          // A failed send is logged, shown and recorded in statement_log, and the run carries on
          // with the next customer.
          if (mailJob != null)
          {
            try
            {
              mailJob.sendMail();
              addStatementLog(myDepot, aCust.getCod(), "Sent mail to '" + recipientAddr + "'", sequence);
            }
            catch (Exception e)
            {
              logger.error(e.getLocalizedMessage(), e);
              Messages.error("Error sending email to " + aCust.getAccountsEmail());
              addStatementLog(myDepot, aCust.getCod(), "Error sending mail to '" + recipientAddr + "'", sequence);
            }
            
          }
        }
        finally
        {
          // The updatable gets the previous and current sequence; the increment then gives the
          // next customer a new number. For example, statement 1 with two invoices (2 and 3)
          // leaves sequence 3, so the next customer starts at 4.
          if (updatable != null)
            updatable.update(lastUpdated, sequence);
          if (sequence != null)
          {
            lastUpdated = new Integer(sequence.intValue());
            sequence = new Integer(sequence.intValue() + 1);
          }
        }
      }

    return true;
  }

  private BigDecimal getBalance(Customer aCust)
{
	BigDecimal balForward = null;

	PreparedStatement obj_Statement = null;
	ResultSet rsCustAgeDebt = null;
  try
  {
    if (SystemConfiguration.isUsingNewAgingStoredProcedures())
    {
      obj_Statement = Helper.prepareSP("{call ncustaged_at(?,?,?,?,?)}");
    }
    else
    {
      obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");
    }
    
    obj_Statement.setInt(1, aCust.getDepot());
    obj_Statement.setString(2, aCust.getCod());
    obj_Statement.setDate(3, new java.sql.Date(myDate.getTime()));
    obj_Statement.setInt(4, 1);
    if (SystemConfiguration.isAgedCreditStatementsUsed())
    {
        obj_Statement.setInt(5, 1);
    }
    else
    {
        obj_Statement.setInt(5, 0); 
    }

    rsCustAgeDebt = obj_Statement.executeQuery();
    // Keeps column 4 of the last row returned, rounded to 2 places half-up (0.125 becomes 0.13);
    // the result is null when no row comes back.
    if ( rsCustAgeDebt != null )
    {
      while (rsCustAgeDebt.next() != false)
      {
    	  balForward = (new BigDecimal( rsCustAgeDebt.getDouble(4) )).setScale(2, BigDecimal.ROUND_HALF_UP);
      }
    }

    Helper.killResultSetandStatement(rsCustAgeDebt);
    // Cleared after killResultSetandStatement so the finally block closes them again only when an
    // exception skipped this step.
    rsCustAgeDebt = null;
    obj_Statement = null;
  }
  catch ( SQLException e )
  {
    throw new JDataRuntimeException("Error with aging stored procedure", e);		      
  }
  finally
  {
  	Helper.close( rsCustAgeDebt );
  	Helper.close( obj_Statement );
  }  		  		
  return balForward;
}

  /**
   * Statements plus invoice documents; the boolean result is discarded.
   */
  public void printStatementsAndDocuments(Updatable updatable)
	{
    printStatementsAndDocuments(true, updatable);
	}

	/**
	 * Statements only; no invoice documents are produced.
	 */
	public void printStatements(Updatable updatable)
	{
    printStatementsAndDocuments(false, updatable);
	}

	/**
	 * Produces the customer's invoice documents for the period and any scanned images, numbering
	 * each document with the next sequence. It returns the last sequence used, or null when the
	 * run is stopped or has no mail server.
	 */
	private Integer printListOfSledgers(Customer aCustomer, Integer sequence, List docs, List emaildocs, PrinterJob pj, DCSJavaMail mailjob)
  {
    // Keeps the statement's sequence so updateStatementEntry can rewrite that log row with the
    // document count.
    int seq = sequence;
    int st = _statementType >= 0 ? _statementType : aCustomer.getStatementForm();
    
    
    
    // Selects sledger rows for the customer and period in ser order; the optional filters below
    // narrow the rows by type, amount and outstanding balance.
    String sql = "select ser from sledger where depot=? and cod=? and period=? ";
    if (isIncludeCreditNotesInRun())
    {
        sql += " and typ in (2,12) ";
    }
    else
    {
        sql += " and typ = 2 ";
    }
    if ( isExcludeZeroTransactions() )
    {
    	sql += " and amount <> 0 ";
    }

    // For cash customers, and only when configured, fully paid documents (os = 0) are skipped.
    if (SystemConfiguration.dontIncludePaidInvoicesForCashCustomer() && aCustomer.isCashCustomer())
    {
      sql += " and os <> 0";
    }
    
    sql += " order by 1";

    ResultSet rs = null;
    try
    {
      Connection con = DBConnection.getConnection();
      PreparedStatement stat = con.prepareStatement(sql);
      stat.setShort(1, aCustomer.getDepot());
      stat.setString(2, aCustomer.getCod());
      stat.setDate(3, new java.sql.Date(myPeriod.getDate().getTime()));
      rs = Helper.executeQuery(stat);

      // Counts only documents whose invoice was found and whose report was produced.
      int count = 0;
    	
      List<Integer> sledgerEntries = new ArrayList<Integer>();
      
      while (rs.next() == true)
      {
        // The sequence advances before the stop check and before the invoice lookup, so a row with
        // no invoice still uses up a number.
        sequence = new Integer(sequence.intValue() + 1);
        System.out.println("PLOS sequence: " + sequence.toString());
        if ( isStopped() )
        {
          logger.info("Process has been stopped!");
          return null;
        }
        int slPK = rs.getInt(1);
        sledgerEntries.add(slPK);

        Sledger myItem = Sledger.findbyPK(slPK);
        try
      	{
          Ihead ihead = myItem.getMyIhead();
          if (ihead == null)
          {
            Messages.error("Couldn't find invoice for location " + myItem.getLocation() + ", customer " + myItem.getCod() + " and ref " + myItem.getRef());
          }
          else
          {
              DCSReportJfree8 report = ihead.getReport();
              logger.info("--- Ihead (" + myItem.getMyIhead().getRef() + ")");
              
              
              report.addProperty("Sequence", sequence.toString());
              
              // When collating, the document is saved into the print bundle; otherwise it is
              // printed directly.
              if (docs != null)
              {
                String dname = CONCAT_DIR  + aCustomer.getCod() + "_" + myItem.getMyIhead().getRef() + ".pdf";
                report.savePDF(dname, printLogo);
                docs.add(dname);
              }
              else
              { 
                if (myDotMatrixPrinting)
                {
                  if (st == 0 || st == 2 )
                    report.print(false, "DocRunInvoice");
                }
                else
                {
                    if (pj != null )
                    {
                        report.printPDF(false, pj, printLogo);
                    }
                }
                  
              }

              // Creates a mail job when the caller has none and stores it in sledgerMailJob so the
              // caller sends it; the dialog asks for email details only when none are set yet.
              if (st == 1 || st == 2 )
              {
                if (mailjob == null)
                {
                  if (myEmailDetails == null)
                  {
                    DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
                    dlg.showMe();
                    myEmailDetails = dlg.getEmailDetails();
                  }
                  
                  String recipientAddr = aCustomer.getAccountsEmail();
                  
                  if (recipientAddr.isEmpty())
                  {
                    Messages.error("Customer " + aCustomer.getCod() + " (" + aCustomer.getNam() + ") has no accounts email address");
                  }
                  else
                  {
                    String smtpHost = DCSJavaMail.getHostIPAddress();
                    if (smtpHost == null)
                    {
                      Messages.error("No email server set up. Aborting run");
                      // null, as for a stop, so the caller ends the run
                      return null;
                    }
                    mailjob = sledgerMailJob = new DCSJavaMail(smtpHost);
          
                    mailjob.setFrom(myEmailDetails.getFrom());
                    mailjob.setSenderID(myEmailDetails.getFrom());
                    mailjob.setSubject(myEmailDetails.getSubject());
                    mailjob.setText(myEmailDetails.getEmailText());
                    mailjob.addAttachment(myEmailDetails.getGlobalAttachment());
                    if (myEmailDetails.isReadReceipt())
                    {
                      mailjob.setReadReceipt(myEmailDetails.getFrom());
                    }
                    mailjob.addTo(recipientAddr);
                  }
                }
                if (mailjob != null)
                {
                  String dname = CONCAT_DIR + aCustomer.getCod() + "_" + myItem.getMyIhead().getRef() + ".pdf";
                  report.savePDF(dname, 0);
                  // emaildocs is null when not collating, so the document is attached straight to
                  // the mail job.
                  if (emaildocs == null)
                  { 
                    mailjob.addAttachment(dname);
                  }
                  else
                  {
                      emaildocs.add(dname);  
                  }
                  
                }
              }
              addStatementLog(myDepot, aCustomer.getCod(), myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef(), sequence);
              count++;
          }
      	}
        catch (ApplicationException app)
        {
          logger.info("Not printing empty invoice " + myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef());
          addStatementLog(myDepot, aCustomer.getCod(), myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef() + " is empty! Not printing!", sequence);
        }
        catch (Throwable t)
        {
        	throw new RuntimeException("Error producing report", t);
        }
        myItem = null;
      }
              
      // Images are fetched in one call for every sledger id collected, and only outside dot-matrix
      // mode, with imaging active and the customer's include-images flag set to "Y".
      if ( !myDotMatrixPrinting && _imagingActive && "Y".equals(aCustomer.getIncludeImages()) )
      {
      	try
      	{
	      	List<File> images = null;
	      	if (!sledgerEntries.isEmpty())
	      		images = ImagingProxy.getInstance().getContractImagesBySLedgerIgnoreFileNotFound(sledgerEntries, _collateScanned, true);
	      	
	      	if (images != null)
	      	{
		      	for (File image : images)
		    	{
		    		// In collation mode the continue moves to the next image, so images join only
		    		// the print bundle, not the email bundle.
		    		if (docs != null)
		    		{
		    			docs.add(image.getCanonicalPath());
		    			continue;
		    		}
		    		else
		    		{
		    			if (pj != null)
		    			{
		    				PDFDocumentWrapper.print(image, pj);
		    			}
		    		}
		    		
		    		if (mailjob != null)
		    		{
		    		    if (emaildocs == null)
		                { 
		                    mailjob.addAttachment(image.getCanonicalPath());
		                }
		                else
		                {
		                    emaildocs.add(image.getCanonicalPath());  
		                }
		    			
		    		}
		    	}
	      	}
	    }
		catch (ImagingException e)
		{
			logger.info(e.getLocalizedMessage());
		}
		catch (PrinterException e)
		{
			Messages.error(e.getLocalizedMessage());
		}
		catch (UnsupportedOperationException e)
		{
			if (!e.getMessage().equals("Ghostscript not installed"))
				throw new WrappedException(e);

			logger.info(e.getLocalizedMessage());
		}
		catch (SOAPFaultException e)
		{
			if (!e.getMessage().equals("Unable to find ie.torletec.hire.persist.imaging.ImagingBarcodeDB with id 0"))
				throw new WrappedException(e);
		}
		catch (Throwable e)
		{
			throw new WrappedException(e);
		}
      }
	  // Runs only after all rows are done, because the count is the number of documents produced.
	  updateStatementEntry(seq, count);
	  return sequence;
     }
     catch (SQLException exc)
     {
        throw new JDataRuntimeException("Error Loading SLedgers for customer [" + aCustomer.getDepot() + "," + aCustomer.getCod() + "]", exc);
    }
	  finally
	  {
        Helper.killResultSetandStatement(rs);
	  }
  }

  /**
   * Inserts by column position (depot, code, reference, sequence), so it relies on the table's
   * column order; SQL errors are rethrown wrapped.
   */
  public static void addStatementLog(int depot, String cod, String reference, int sequence)
  {
    PreparedStatement stat = null;

    try
    {
      Connection con = DBConnection.getConnection();
      stat = con.prepareStatement("insert into statement_log values (?,?,?,?)");
      stat.setInt(1, depot);					stat.setString(2, cod);
      stat.setString(3, reference);		stat.setInt(4, sequence);

      stat.executeUpdate();
    }
    catch (SQLException sqlExc)
    {
      throw new WrappedException(sqlExc);
    }
    finally
    {
      Helper.close(stat);
  	}
  }

  /**
   * Replaces the reference of every statement_log row with this sequence; a count of 3 gives
   * "Statement with 3 documents."
   */
  public static void updateStatementEntry(int sequence, int count)
  {
    PreparedStatement stat = null;

    try
    {
      Connection con = DBConnection.getConnection();
      stat = con.prepareStatement("update statement_log set reference=? where sequence=?");
      stat.setString(1, "Statement with " + count + " documents.");
      stat.setInt(2, sequence);

      stat.executeUpdate();
    }
    catch (SQLException sqlExc)
    {
      throw new RuntimeException("Error updating statement_log", sqlExc);
    }
    finally
    {
      Helper.close( stat );
    }
  }

  /**
   * Only sets the flag; a running loop notices it at its next check.
   */
  public void stop()
  {
    stopped = true;
  }

  public boolean isUseAbobeForCollation()
  {
    return useAbobeForCollation;
  }

  /**
   * Set this before printing starts, because each customer reads it when its bundle lists are
   * created.
   */
  public void setUseAbobeForCollation(boolean useAbobeForCollation)
  {
    this.useAbobeForCollation = useAbobeForCollation;
  }

  public boolean isStopped()
  {
    return stopped;
  }

    public boolean isIncludeCreditNotesInRun()
    {
        return includeCreditNotesInRun;
    }

    /**
     * Final because the constructor calls it.
     */
    public final void setIncludeCreditNotesInRun(boolean includeCreditNotesInRun)
    {
        this.includeCreditNotesInRun = includeCreditNotesInRun;
    }

}
