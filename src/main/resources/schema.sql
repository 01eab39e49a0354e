-- The database of the hire and accounts system, in its plainest form (PostgreSQL).
-- Load it into an empty database: psql -d hire -f src/main/resources/schema.sql

-- A: foundation
create table system_config (key varchar(60) primary key, value varchar(255));

create table depot (cod smallint primary key, nam varchar(40), descr varchar(40));

create table cust (
  depot smallint not null,
  cod varchar(10) not null,
  nam varchar(40),
  account_type char(1),
  bad_debt char(1) default 'N',
  statement char(1),
  statement_form smallint default 0,
  accounts_email varchar(80) default '',
  include_images char(1),
  primary key (depot, cod)
);

create table sledger (
  ser serial primary key,
  depot smallint,
  location smallint,
  cod varchar(10),
  period date,
  ref integer,
  doc_type char(2),
  dat date,
  amount numeric(12,2),
  typ smallint,
  os numeric(12,2)
);

create table sallocper (id serial primary key, cust varchar(10), period date, amount numeric(12,2));

create table ws_job_quotation (id serial primary key, quotation_id integer, job_id integer);

create table supplier (cod varchar(10) primary key, nam varchar(40), addr1 varchar(40), addr2 varchar(40),
  addr3 varchar(40), addr4 varchar(40));

create table product_type (nsuk serial primary key, plu varchar(20), description varchar(60),
  dept smallint, supplier varchar(10), brand integer, listing integer, transport varchar(20),
  web_item char(1) default 'N', web_price numeric(12,2));

-- G: signature capture and the docket repository
create table cust_contact (id serial primary key, depot smallint, cust varchar(10), nam varchar(40));

create table sigcaphead (
  id serial primary key,
  depot smallint,
  cust varchar(10),
  doc_number integer,
  doc_type integer,
  filename varchar(100),
  unique (depot, cust, doc_number, doc_type)
);

-- C: web product search panel
create table department_group (cod smallint primary key, descr varchar(30));
create table department (cod smallint primary key, descr varchar(30), dept_group smallint);
create table brand (id serial primary key, name varchar(40));
create table product_type_listing (id serial primary key, descr varchar(30));
create table product_type_transport (product_type_id varchar(20) primary key);
create table category_tree (id serial primary key, parent integer, name varchar(40));
create table product_type_category (product_type integer, category integer, primary key (product_type, category));

-- D: cheque run
create table pledger (
  ser serial primary key,
  supplier varchar(10),
  payment_type varchar(10),
  dat date,
  your_ref varchar(20),
  ref varchar(10),
  original numeric(12,2)
);

create table pallocation (id serial primary key);

create table pallocator (allocation integer, er integer, amount numeric(12,2), primary key (allocation, er));

create table pallocatee (allocation integer, ee integer, amount numeric(12,2), discount numeric(12,2),
  primary key (allocation, ee));

create table nominal_transaction (ser serial primary key, ref varchar(10), cod varchar(10), dat date,
  description varchar(60), currency_amount numeric(12,2), source char(2), batch integer, bankrec integer);

create table plnlxref (pledger integer primary key, nltrans integer);

create table cheque_history (nsuk serial primary key, pledger_id integer, print_count integer);

create table cheque_history_detail (
  nsuk serial primary key,
  cheque_history_id integer,
  cheque_number integer,
  cheque_status varchar(5),
  printed_by varchar(10),
  printed_on date
);

create table cheque_print_control (id smallint primary key default 1, next_cheque_number integer);

-- E: enquiries, workshop job reports, invoice details from a job
create table asset_reg (cod varchar(10) primary key, description varchar(40));
create table hire_dept (nsuk serial primary key, descr varchar(30));
create table hire_dept_group (nsuk serial primary key, hire_dept integer, descr varchar(30));
create table pdesc (cod varchar(10) primary key, desc1 varchar(40), typ char(1), dep_months integer);
create table pdesc_ext (pdesc varchar(10) primary key, dept_group integer);
create table singles (asset_reg varchar(10), pdesc varchar(10), cod varchar(10), serial_no varchar(30),
  location smallint, primary key (asset_reg, pdesc, cod));
create table singles_residual (singles_pdesc varchar(10), singles_cod varchar(10), residual_value numeric(12,2),
  primary key (singles_pdesc, singles_cod));
create table pcost (ser serial primary key, asset_reg varchar(10), pdesc varchar(10), reg varchar(10), dat date,
  qty integer, original_qty integer, qty_invoiced integer, unit_cost numeric(12,2), unit_depn numeric(12,2),
  supplier varchar(10), invoice_ref varchar(20));

-- The register as it stood on a date, into this session's temp_pcost: the costs bought by then,
-- depreciated straight-line over the plant's dep_months to that date. Status 1 for no date or a
-- date after today.
create function asatdate(p_date date) returns table (status integer, message varchar) as $$
begin
  if p_date is null or p_date > current_date then
    return query select 1, ('no register as at ' || coalesce(p_date::text, 'no date'))::varchar;
    return;
  end if;
  create temp table if not exists temp_pcost (like pcost);
  delete from temp_pcost;
  insert into temp_pcost select * from pcost where dat <= p_date;
  update temp_pcost t set unit_depn = round(t.unit_cost * least(d.dep_months,
      (date_part('year', age(p_date, t.dat)) * 12 + date_part('month', age(p_date, t.dat)))::integer) / d.dep_months, 2)
    from pdesc d where d.cod = t.pdesc and d.dep_months > 0;
  return query select 0, 'ok'::varchar;
end $$ language plpgsql;

create table worker (nsuk serial primary key, nam varchar(40));
create table ws_job_type (nsuk serial primary key, description varchar(30));
create table ws_task_status (nsuk integer primary key, description varchar(30));
insert into ws_task_status values (1, 'Open'), (2, 'Started'), (3, 'Complete'), (4, 'Cancelled');
create table ws_equip_category (nsuk serial primary key, description varchar(30));
create table ws_equipment_type (nsuk serial primary key, pdesc varchar(10), equip_category integer);
create table ws_job (
  nsuk serial primary key,
  job_number integer,
  manual_ref varchar(20),
  job_type integer,
  status integer,
  location smallint,
  engineer integer,
  depot smallint,
  cust varchar(10),
  asset_reg varchar(10),
  pdesc varchar(10),
  cod varchar(10),
  equipment_type integer,
  work_list integer,
  cost numeric(12,2),
  scheduled_date date,
  start_date date,
  completed_date date,
  note text
);
create table pt_serial (nsuk serial primary key, product_type integer not null, serial_no varchar(30));
create table ws_job_pser_map (job_id integer, pt_ser_id integer, primary key (job_id, pt_ser_id));
create table ws_job_cser_map (job_id integer, cust_ser_id integer, primary key (job_id, cust_ser_id));
create table ws_job_chead (location smallint, contract integer, ws_job integer, primary key (location, contract));
create table ws_job_ihead (ihead_id integer primary key, job_id integer);
create table ihead (nsuk serial unique, location smallint, ref integer, doc_type char(2), cust varchar(10),
  primary key (location, ref, doc_type));

-- I: bank reconciliation
create table bank_accounts (cod varchar(10) primary key, nam varchar(40));
create table bank_rec (id serial primary key, cod varchar(10), statement_date date, opening_balance numeric(12,2),
  closing_balance numeric(12,2));
create sequence nominal_batch;

-- H: proof-of-delivery documents
create table sigcap_queue (id serial primary key, hire_movement_id integer, device_id integer, depot smallint, status integer, filename varchar(200));

-- F: statement document run
create table statement_log (depot smallint, cod varchar(10), reference varchar(80), sequence integer);
create table invdetails (location smallint, ref integer, doc_type char(2), line smallint, description varchar(60),
  amount numeric(12,2), cust varchar(10), contract integer);
-- A customer's ledger aged at a date: due within p_months months, older, and the balance. Credits are
-- aged too when p_credits is 1, else they reduce the recent column. custaged_at ages by the item's
-- date, ncustaged_at (p_by_period) by its ledger period.
create function custaged_at(p_depot integer, p_cod varchar, p_at date, p_months integer, p_credits integer, p_by_period boolean = false)
  returns table (cust varchar, recent numeric, older numeric, balance numeric) as $$
  select p_cod, coalesce(sum(amount) filter (where d > p_at - p_months * interval '1 month' or (p_credits = 0 and amount < 0)), 0),
    coalesce(sum(amount) filter (where d <= p_at - p_months * interval '1 month' and (p_credits = 1 or amount >= 0)), 0),
    coalesce(sum(amount), 0)
  from (select amount, case when p_by_period then period else dat end as d from sledger where depot = p_depot and cod = p_cod) s
  where d <= p_at
$$ language sql;
create function ncustaged_at(p_depot integer, p_cod varchar, p_at date, p_months integer, p_credits integer)
  returns table (cust varchar, recent numeric, older numeric, balance numeric) as $$
  select * from custaged_at(p_depot, p_cod, p_at, p_months, p_credits, true)
$$ language sql;

-- J: signed dockets
create table hmhead (id serial primary key, location smallint, contract integer, doc_number integer, doc_type integer, dat date);
