/*
 * Checks the plant register enquiry against the HireData rows, both the current register and the
 * as-at-date report. run builds a fresh enquiry for each call, applies the criteria, picks the
 * report kind, processes and returns the resulting table. rows flattens chosen columns of every
 * row into one space-joined string and collects them in a set, so the assertions ignore row order.
 */
package ie.torletec.hire;

import static ie.torletec.hire.ProcessPlantRegisterEnquiry.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ie.galrirel.common.ApplicationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProcessPlantRegisterEnquiryTest
{
	@BeforeAll
	static void data()
	{
		HireData.load();
	}

	/**
	 * criteria alternate property name and value, so an odd number of arguments fails with an
	 * index out of bounds on the missing value.
	 */
	private static TableModel run(boolean asAt, Object... criteria)
	{
		ProcessPlantRegisterEnquiry p = new ProcessPlantRegisterEnquiry();
		for (int i = 0; i < criteria.length; i += 2)
		{
			p.setValue((String) criteria[i], criteria[i + 1]);
		}
		p.setAsAtReportInUse(asAt);
		p.process();
		return p.getTM();
	}

	private static Set<String> rows(TableModel tm, int... columns)
	{
		Set<String> rows = new HashSet<>();
		for (int r = 0; r < tm.getRowCount(); r++)
		{
			String row = "";
			for (int c : columns)
			{
				row += " " + tm.getValueAt(r, c);
			}
			// substring(1) drops the space added before the first column; an empty cell leaves a
			// double space, as in "RL1  true", and a null cell prints as "null".
			rows.add(row.substring(1));
		}
		return rows;
	}

	@Test
	void registerHoldsCostedAndUncostedSinglesAndMultiples()
	{
		assertEquals(Set.of("SL1 001 true 10000.00 500.00", "SL1 002 false 12000.00 0.00", "RL1  true 300.00 0.00",
				"RL1  false 1600.00 0.00"), rows(run(false), 1, 7, 10, 11, 18));
	}

	@Test
	void costedTypeGroupAndOperatorSelectRows()
	{
		// Column 7 holds the item number, so the one uncosted single is SL1 002.
		assertEquals("002", run(false, PROPERTY_COSTED, VALUE_UNCOSTED, PROPERTY_TYPE, "S").getValueAt(0, 7));
		assertEquals(1, run(false, PROPERTY_COSTED, VALUE_UNCOSTED, PROPERTY_TYPE, "M").getRowCount());
		assertEquals(2, run(false, PROPERTY_COSTED, VALUE_COSTED).getRowCount());
		assertEquals(Set.of("Rollers"), rows(run(false, PROPERTY_DEPT, 1, PROPERTY_DEPT_GROUP, 2), 4));
		// The operator is combined with the unit cost value, so ">= 10000" keeps the two SL1 rows
		// at 10000.00 and 12000.00.
		assertEquals(2, run(false, PROPERTY_OPERATOR, " >= ", PROPERTY_UNIT_COST, new BigDecimal("10000")).getRowCount());
		// An operator that is more than a bare comparison must not reach the query; the enquiry
		// refuses it with ApplicationException.
		assertThrows(ApplicationException.class, () -> run(false, PROPERTY_OPERATOR, "= 0 or 1 =", PROPERTY_UNIT_COST, BigDecimal.ONE));
	}

	@Test
	void asAtDateDepreciatesToThatDateAndRefusesAFutureOne()
	{
		assertEquals(Set.of("001 3833.33", "002 1200.00", " 258.33"), rows(run(true, PROPERTY_ASATDATE, Date.valueOf("2025-12-31")), 7, 12));
		// A date later than any register makes the as-at procedure fail, and the enquiry passes
		// the failure on with this exact message.
		ApplicationException e = assertThrows(ApplicationException.class, () -> run(true, PROPERTY_ASATDATE, Date.valueOf("2999-01-01")));
		assertEquals("Procedure asatdate Failed : no register as at 2999-01-01", e.getMessage());
	}
}
