/*
 * Swing panel that gathers product search criteria and runs the search through
 * WebProductSearchModel. The constructor only builds and lays out the controls. init must be
 * called afterwards to observe the model, set up the combo boxes and build the category tree.
 * handleSearch copies the current control values into a shared DTO and prints the SQL that
 * WebProductSearchQueryFactory generates from that DTO. It then hands the DTO to the model and
 * prints the resulting product types. The supplier and product-type search beans update a
 * read-only name field and a description area through property-change listeners. main opens a
 * configuration and database connection and shows the panel in a frame.
 */
package ie.torletec.webproduct.mvc.webproduct.search;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.TextDocument;
import ie.torletec.dao.BrandDAO;
import ie.torletec.dao.ProductTypeListingDAO;
import ie.torletec.dao.ProductTypeTransportDAO;
import ie.torletec.webproduct.mvc.categorytree.CategoryTreePanel;
import ie.torletec.webproduct.mvc.webdetail.customcomponents.TransportTypeOmniCombo;
import ie.torletec.webproduct.mvc.webproduct.search.factory.WebProductSearchQueryFactory;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class WebProductSearchPanel extends JPanel implements Observer
{
    //data Transfer object class.
    private WebProductSearchDTO webProductSearchDTO = new WebProductSearchDTO();
    
    /**
     * Observers are attached to this model by init (this panel) and by addModelObserver (outside
     * callers).
     */
    private WebProductSearchModel model = new WebProductSearchModel();

    private beanProductTypeSearch beanProductTypeSearch;
    private beanSupplierSearch beanSupplier;
    private OmniCombo brandOmniCombo;
    private CategoryTreePanel categoryTreePanel;
    private JCheckBox chkWebItem;
    private OmniCombo departmentCombo;
    private FocusFormattedTextField ftxtSName;
    private OmniCombo groupCombo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JLabel lblDept;
    private JLabel lblDeptGroup;
    private JLabel lblProduct;
    private JLabel lblBrand;
    private JLabel lblSupplier;
    private JLabel lblTransportType;
    private JLabel lblProductListing;
    private JLabel lbldummy;
    
    private OmniCombo productListingOmniCombo;
    private OmniCombo transportTypeOmniCombo;
    private JTextArea txtProductDescription;

    
    public WebProductSearchPanel()
    {
        initComponents();
    }
 
    public void init()
    {
    	/**
    	 *This registers this panel as an observer of the model,
    	 *so the model can signal it of a change.
    	 */
    	model.addObserver(this);
    	
    	/**
    	 * init the combos.
    	 * add information passed in from db
    	 */
    	setupComboBoxes();
        
    	//init the category tree panel to generate the tree.
        categoryTreePanel.init(2);
    }
    
    // This setups the combo boxes here
    private void setupComboBoxes()
    {
    	/*
         * Here the method {@link init} to register our OmniCombo box to the
         * specified class, set of columns, and a Comparator to sort against.
         */
    	departmentCombo.init(Department.class,
				new String[] {"descr"},
				new DescriptionComparator(), true);
    	departmentCombo.setNullText("Not Selected");
    	
    	groupCombo.init(DepartmentGroup.class,
				new String[] {"descr"},
				new DescriptionComparator(), true);
    	groupCombo.setNullText("Not Selected");
    	
    	brandOmniCombo.init(BrandDAO.class, new String[]{"name"}, new DescriptionComparator(), true);
    	brandOmniCombo.setNullText("Not Selected");
    	
    	productListingOmniCombo.init(ProductTypeListingDAO.class, new String[]{"descr"}, new DescriptionComparator(), true);
    	productListingOmniCombo.setNullText("Not Selected");
    	
    	// Unlike the other combos, which show descr or name, this one is set up on the
    	// product_type_id column.
    	transportTypeOmniCombo.init(ProductTypeTransportDAO.class, new String[]{"product_type_id"}, new DescriptionComparator(), true);
    	transportTypeOmniCombo.setNullText("Non Selected");
    }
    
    private void initComponents()
    {
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        categoryTreePanel = new CategoryTreePanel();
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        lblSupplier = new JLabel();
        beanSupplier = new beanSupplierSearch();
        lbldummy = new JLabel();
        // Read-only (see below); its text is set only by displaySupplierName when the supplier
        // bean reports a supplier.
        ftxtSName = new FocusFormattedTextField(Helper.getFormatString());
        lblDept = new JLabel();
        departmentCombo = new OmniCombo();
        lblDeptGroup = new JLabel();       
        groupCombo = new OmniCombo();    
        lblProduct = new JLabel();
        beanProductTypeSearch = new beanProductTypeSearch();
        Document textDoc = new TextDocument(30);
        txtProductDescription = new JTextArea(textDoc, "", 0, 0);
        jPanel3 = new JPanel();
        jPanel6 = new JPanel();
        lblProductListing = new JLabel();
        productListingOmniCombo = new OmniCombo();
        jPanel7 = new JPanel();
        chkWebItem = new JCheckBox();
        jPanel8 = new JPanel();
        lblBrand = new JLabel();
        brandOmniCombo = new OmniCombo();
        jPanel9 = new JPanel();
        lblTransportType = new JLabel();
        // The field is declared as OmniCombo but holds a TransportTypeOmniCombo, so the init and
        // setNullText calls in setupComboBoxes go through that subclass.
        transportTypeOmniCombo = new TransportTypeOmniCombo();

        // The three bordered sections sit at fixed coordinates, all 258 wide at x=10: supplier and
        // department details at y=11, categories at y=214, other details at y=370.
        jPanel1.setLayout(new AbsoluteLayout());

        jPanel4.setBorder(BorderFactory.createTitledBorder("Choose Categories"));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The category tree is held at a preferred 212 by 102, right-aligned with a fixed 69-pixel
        // gap after it.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 291, Short.MAX_VALUE).addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(categoryTreePanel, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE).addGap(69, 69, 69))));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 124, Short.MAX_VALUE).addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addComponent(categoryTreePanel, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));

        jPanel1.add(jPanel4, new AbsoluteConstraints(10, 214, 258, 150));

        jPanel5.setBorder(BorderFactory.createTitledBorder("Supplier And Department Details"));

        jPanel2.setMaximumSize(new Dimension(200, 50));
        jPanel2.setMinimumSize(new Dimension(200, 50));
        jPanel2.setPreferredSize(new Dimension(200, 75));
        // Five rows of two cells are filled in add order: Supplier and its bean, a blank label and
        // the name field, Department and its combo, Department group and its combo, Product Type
        // and its bean. That is exactly ten components.
        jPanel2.setLayout(new GridLayout(5, 2, 5, 5));

        lblSupplier.setText("Supplier");
        jPanel2.add(lblSupplier);

        beanSupplier.setMaximumSize(new Dimension(120, 22));
        beanSupplier.setMinimumSize(new Dimension(120, 22));
        beanSupplier.setName("SupplierBean");
        beanSupplier.setPreferredSize(new Dimension(120, 22));
        beanSupplier.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanSupplierPropertyChange(evt);
            }
        });
        jPanel2.add(beanSupplier);
        // The empty label fills the left cell so the supplier name field lines up under the
        // supplier bean in the right column.
        jPanel2.add(lbldummy);

        ftxtSName.setEditable(false);
        ftxtSName.setMaximumSize(new Dimension(200, 20));
        ftxtSName.setMinimumSize(new Dimension(120, 20));
        ftxtSName.setName("txtName");
        ftxtSName.setPreferredSize(new Dimension(120, 20));
        ftxtSName.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                ftxtSNamePropertyChange(evt);
            }
        });
        jPanel2.add(ftxtSName);

        lblDept.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDept.setText("Department:");
        lblDept.setMaximumSize(new Dimension(64, 15));
        lblDept.setPreferredSize(new Dimension(64, 15));
        jPanel2.add(lblDept);

        departmentCombo.setMaximumSize(new Dimension(28, 10));
        departmentCombo.setPreferredSize(new Dimension(28, 10));
        departmentCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt)
            {
                departmentComboItemStateChanged(evt);
            }
        });
        jPanel2.add(departmentCombo);

        lblDeptGroup.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDeptGroup.setText("Department group:");
        jPanel2.add(lblDeptGroup);

        lblDeptGroup.getAccessibleContext().setAccessibleName("Department group:   ");

        groupCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt)
            {
                groupComboItemStateChanged(evt);
            }
        });
        jPanel2.add(groupCombo);

        lblProduct.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblProduct.setText("Product Type");
        jPanel2.add(lblProduct);

        beanProductTypeSearch.setMinimumSize(new Dimension(100, 20));
        // addActionListener is declared to throw TooManyListenersException. If it does, the stack
        // trace is printed, no action listener is attached, and construction carries on.
        try
        {
            beanProductTypeSearch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt)
                {
                    beanProductTypeSearchActionPerformed(evt);
                }
            });        	
        }
        catch (TooManyListenersException e1)
        {
        	e1.printStackTrace();
        }
        beanProductTypeSearch.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanProductTypeSearchPropertyChange(evt);
            }
        });
        jPanel2.add(beanProductTypeSearch);

        txtProductDescription.setLineWrap(true);
        // Disabled, so the description text comes only from the product type chosen in the search
        // bean.
        txtProductDescription.setEnabled(false);
        txtProductDescription.setMaximumSize(new Dimension(120, 58));
        txtProductDescription.setMinimumSize(new Dimension(120, 58));
        txtProductDescription.setPreferredSize(new Dimension(120, 58));
        txtProductDescription.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt)
            {
                txtProductDescriptionFocusLost(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addContainerGap().addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(txtProductDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtProductDescription, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addGap(6, 6, 6)));

        // A height of -1 in AbsoluteConstraints makes the section use its preferred height.
        jPanel1.add(jPanel5, new AbsoluteConstraints(10, 11, 258, -1));

        jPanel3.setBorder(BorderFactory.createTitledBorder("Other Details"));
        // Four rows in one column, in add order: product listing, web item checkbox, brand and
        // delivery.
        jPanel3.setLayout(new GridLayout(4, 1, 0, 5));

        jPanel6.setMinimumSize(new Dimension(100, 10));
        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        lblProductListing.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblProductListing.setText("Product Listing");
        jPanel6.add(lblProductListing);
        jPanel6.add(productListingOmniCombo);

        jPanel3.add(jPanel6);

        jPanel7.setMinimumSize(new Dimension(100, 20));
        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));

        chkWebItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkWebItem.setText("Web Item Only");
        chkWebItem.setHorizontalTextPosition(SwingConstants.LEADING);
        chkWebItem.setMaximumSize(new Dimension(200, 23));
        chkWebItem.setPreferredSize(new Dimension(120, 23));
        jPanel7.add(chkWebItem);

        jPanel3.add(jPanel7);

        jPanel8.setMinimumSize(new Dimension(1, 1));
        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        lblBrand.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblBrand.setText("Brand");
        jPanel8.add(lblBrand);
        jPanel8.add(brandOmniCombo);

        jPanel3.add(jPanel8);

        jPanel9.setMinimumSize(new Dimension(1, 1));
        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblTransportType.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblTransportType.setText("Delivery");
        jPanel9.add(lblTransportType);
        jPanel9.add(transportTypeOmniCombo);

        jPanel3.add(jPanel9);

        jPanel1.add(jPanel3, new AbsoluteConstraints(10, 370, 258, 148));

        add(jPanel1);
    }

    private void groupComboItemStateChanged(ItemEvent evt)
    {
    }

    private void departmentComboItemStateChanged(ItemEvent evt)
    {
    }

    private void beanProductTypeSearchPropertyChange(PropertyChangeEvent evt)
    {
        // JComponent fires many unrelated property changes, so only the event named by the bean's
        // own property name is handled.
        if(evt.getPropertyName().equals(beanProductTypeSearch.getPropertyName()))
        {
            // The selection is stored as soon as it changes. assignDTOValues later replaces it
            // with the bean's getSelectedItem value when a search runs.
            webProductSearchDTO.selectedProductType = (ProductType) evt.getNewValue();
            txtProductDescription.setText(getProductDescriptionText(webProductSearchDTO.selectedProductType));
        }
    }

    /**
     * A null product type gives an empty string, so clearing the selection also clears the
     * description area.
     */
    private String getProductDescriptionText(ProductType productType)
    {
        if (productType != null)
        {
            return productType.getDescription() ;
        }
        else
        {
            return "" ;
        }
    }

    private void txtProductDescriptionFocusLost(FocusEvent evt)
    {
    }

    private void beanProductTypeSearchActionPerformed(ActionEvent evt)
    {
    }

    private void beanSupplierPropertyChange(PropertyChangeEvent evt)
    {
    	// Only the "Supplier" property is handled. Other property events from the bean, including
    	// Swing's own, are ignored.
    	if(evt.getPropertyName().equals("Supplier"))
        {
            displaySupplierName();
        }
    }

    private void ftxtSNamePropertyChange(PropertyChangeEvent evt)
    {
    }

    public static void main(String args[])
    {
        // The frame is built on the event dispatch thread. setupTest runs first so the
        // configuration and connection exist before init loads the combo and tree data.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
            	//only for testing
            	WebProductSearchPanel.setupTest();
                WebProductSearchPanel panel = new 
                  WebProductSearchPanel();
                
                JFrame frame = new JFrame("Display Category from product type");
                frame.add(panel);
                frame.pack();
                frame.setVisible(true);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                panel.init();
                
                // This runs right after init and before any search, so it prints whatever list the
                // model holds at that point.
                WebProductSearchPanel.testDisplayProductTypeList(panel.getProductTypeList());
            }
        });
    }
    
    private static void setupTest()
    {
    	// The configuration is loaded from config.ini before the database connection is opened.
    	Configuration.create("config.ini");          
		DBConnection.newConnection("POSTGRESDROGHEDALOCAL", "informix", "DATABASE");
    }
    
    private static void testDisplayProductTypeList(List<ProductType> productTypeList)
    {
    	for(ProductType pt : productTypeList)
    	{
    		System.out.println("ProductType id : " + pt.getNsuk() + "  ProductType plu : " + pt.getPlu());
    	}
    }
    
    public List<ProductType> getProductTypeList()
    {
    	return model.getProductTypeList();
    }
    
    /**
     * Observers added here receive the model's notifications directly, independent of this panel's
     * own update method.
     */
    public void addModelObserver(Observer o)
    {
    	model.addObserver(o);
    }
    
	@Override
	public void update(Observable o, Object arg)
	{
	}
	
	/**
	 * The order matters. The DTO must be filled before testQuery and the model search read it, and
	 * the product list is printed only after model.handleSearch returns.
	 */
	public void handleSearch()
	{
		assignDTOValues();
		testQuery();
		model.handleSearch(webProductSearchDTO);
		testProductTypeList();
	}
	
	/**
	 * Every field is reassigned, so no value from an earlier search survives. Each cast assumes
	 * the combo holds items of that type, and a null selection stays null.
	 */
	private void assignDTOValues()
	{
		webProductSearchDTO.department = (Department)departmentCombo.getSelectedItem();
		webProductSearchDTO.group = (DepartmentGroup)groupCombo.getSelectedItem();
		webProductSearchDTO.selectedProductType = (ProductType)beanProductTypeSearch.getSelectedItem();
		webProductSearchDTO.brand = (BrandDAO)brandOmniCombo.getSelectedItem();
		// The category list is read from the category tree panel's model at the moment of the
		// search, not cached.
		webProductSearchDTO.categoryTreeList = categoryTreePanel.getModel().getCategoryTreeDAOList();
		webProductSearchDTO.webItem = chkWebItem.isSelected();
		webProductSearchDTO.productTypeListing = (ProductTypeListingDAO)productListingOmniCombo.getSelectedItem();
		webProductSearchDTO.productTypeTransport = (ProductTypeTransportDAO)transportTypeOmniCombo.getSelectedItem();
		webProductSearchDTO.supplier = beanSupplier.getSupplier();
	}
	
	private void testQuery()
	{
		// A separate factory is built from the same DTO only to print its SQL and parameters. It
		// does not feed the model's search.
		WebProductSearchQueryFactory testfactory = 
			  new WebProductSearchQueryFactory(webProductSearchDTO);
		
		SimplePreparedStatement simple = testfactory.getSimplePreparedStatement();
		
		System.out.println(simple.getSql());
		System.out.println();
		System.out.println();
		System.out.println(simple.getParametersString());
	}
	
	private void testProductTypeList()
	{
		// This reads the list the model holds after handleSearch returns.
		List<ProductType> productTypeList = model.getProductTypeList();
		
		for(ProductType pt : productTypeList)
		{
			System.out.println("nsuk = " + pt.getNsuk() + "  plu = " + pt.getPlu());
		}
	}

    private void displaySupplierName()
    {
        // If the bean has no supplier, the name field keeps whatever text it already showed.
        if ( beanSupplier.getSupplier() != null )
        {
            ftxtSName.setText( beanSupplier.getSupplier().getNam());
        }
    }

}
