/*
 * Seeds the test database with the depots, plant items, costs, customers and workshop jobs that
 * the plant register, job enquiry and job report tests read back. load connects first and then
 * runs one batch. That batch truncates every table it fills and restarts their identity sequences,
 * so each call leaves the same rows with the same generated ids whatever earlier tests wrote.
 */
package ie.torletec.hire;

import ie.galrirel.JData.TestDatabase;

/** Connects and puts the rows the plant and workshop tests read. */
public class HireData
{
	public static void load()
	{
		TestDatabase.connect();
		// The restart of identity matters because several inserts leave the id to the database and
		// later rows refer to it by number: hire_dept gets 1 and 2, which hire_dept_group then
		// uses, and ws_job_type and product_type each get 1, which ws_job and pt_serial use.
		TestDatabase.sql("truncate depot, cust, asset_reg, hire_dept, hire_dept_group, pdesc, pdesc_ext, singles, singles_residual,"
				+ " pcost, ws_job_type, ws_job, product_type, pt_serial, ws_job_pser_map, ws_job_chead, ws_job_ihead, ihead restart identity",
				"insert into depot values (1, 'Main', 'Drogheda'), (2, 'North', 'Dundalk')",
				"insert into asset_reg values ('HIRE', 'Fleet')",
				"insert into hire_dept (descr) values ('Access'), ('Soil')",
				"insert into hire_dept_group (hire_dept, descr) values (1, 'Lifts'), (2, 'Rollers')",
				"insert into pdesc values ('SL1', 'Lift', 'S', 60), ('RL1', 'Roller', 'M', 36)",
				"insert into pdesc_ext values ('SL1', 1), ('RL1', 2)",
				"insert into singles values ('HIRE', 'SL1', '001', 'SN-1', 1), ('HIRE', 'SL1', '002', 'SN-2', 2)",
				"insert into singles_residual values ('SL1', '001', 500)",
				"insert into pcost values (1, 'HIRE', 'SL1', '001', '2024-01-15', 1, 1, 1, 10000, 4000),"
				+ " (2, 'HIRE', 'SL1', '002', '2025-06-01', 1, 1, 0, 12000, 1000), (3, 'HIRE', 'RL1', '', '2023-05-01', 3, 3, 3, 100, 40),"
				+ " (4, 'HIRE', 'RL1', '', '2026-10-01', 2, 2, 1, 800, 0)",
				"insert into cust (depot, cod, account_type) values (1, 'C001', 'A'), (1, 'C002', 'C')",
				"insert into ws_job_type (description) values ('Service')",
				"insert into ws_job (job_number, job_type, status, location, depot, cust, cost, note) values"
				+ " (1001, 1, 1, 1, 1, 'C001', 150, 'Due'), (1002, 1, 3, 1, 1, 'C002', 80, 'Sharpen'), (1003, 1, 4, 2, 1, 'C001', 0, null)",
				"insert into product_type (description) values ('Lawn mower')",
				"insert into pt_serial (product_type, serial_no) values (1, 'M-123')",
				"insert into ws_job_pser_map values (2, 1)",
				"insert into ws_job_chead values (1, 500, 1)",
				"insert into ihead (location, ref, doc_type) values (1, 700, 'IN')",
				"insert into ws_job_ihead values (1, 2)");
	}
}
