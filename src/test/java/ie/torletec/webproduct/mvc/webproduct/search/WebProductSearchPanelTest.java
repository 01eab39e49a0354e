/*
 * Checks the web product search panel against the rows seeded by
 * WebProductSearchQueryFactoryTest.data. field reads the panel's private components by reflection,
 * and enter types a code into a search bean's text field and fires its action as Enter would. The
 * test looks up a supplier and a product, sets the department and web item filters, runs
 * handleSearch, and checks both the product list and what the model observers were told.
 */
package ie.torletec.webproduct.mvc.webproduct.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ie.galrirel.accounts.common.Department;
import ie.torletec.webproduct.mvc.webproduct.search.factory.WebProductSearchQueryFactoryTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class WebProductSearchPanelTest
{
	private WebProductSearchPanel panel = new WebProductSearchPanel();

	private Object field(String name) throws Exception
	{
		Field f = WebProductSearchPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	/** Types a code into a search bean and presses Enter. */
	private void enter(String bean, String code) throws Exception
	{
		// The bean's text field is its first component.
		JTextField txt = (JTextField) ((JPanel) field(bean)).getComponent(0);
		txt.setText(code);
		txt.postActionEvent();
	}

	@Test
	void searchWithTheChosenCriteria() throws Exception
	{
		WebProductSearchQueryFactoryTest.data();
		panel.init();
		List<Object> told = new ArrayList<>();
		panel.addModelObserver((o, arg) -> told.add(arg));
		JComboBox dept = (JComboBox) field("departmentCombo");
		assertEquals(3, dept.getItemCount());
		// The department combo's first entry is null, meaning no department filter, so two
		// departments follow it.
		assertNull(dept.getItemAt(0));

		enter("beanSupplier", "ACME");
		// Entering a supplier code fills in that supplier's name.
		assertEquals("Acme Tools", ((JTextComponent) field("ftxtSName")).getText());
		dept.setSelectedItem(Department.getET().loadbyPK(10));
		((JCheckBox) field("chkWebItem")).setSelected(true);
		panel.handleSearch();
		assertEquals(1, panel.getProductTypeList().size());
		assertEquals("DR100", panel.getProductTypeList().get(0).getPlu());
		// The observers were told once, with the same list the panel returns.
		assertEquals(List.of(panel.getProductTypeList()), told);

		enter("beanProductTypeSearch", "DR200");
		assertEquals("Core drill", ((JTextComponent) field("txtProductDescription")).getText());
		panel.handleSearch();
		// DR200 is not a web item, so with the web item filter on the search finds nothing, and it
		// appears only once the filter is cleared.
		assertEquals(0, panel.getProductTypeList().size());
		((JCheckBox) field("chkWebItem")).setSelected(false);
		panel.handleSearch();
		assertEquals("DR200", panel.getProductTypeList().get(0).getPlu());
	}
}
