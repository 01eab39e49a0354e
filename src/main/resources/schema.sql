-- The database of the hire and accounts system, in its plainest form (PostgreSQL).
-- Load it into an empty database: psql -d hire -f src/main/resources/schema.sql

-- A: foundation
create table system_config (key varchar(60) primary key, value varchar(255));

create table depot (cod smallint primary key, nam varchar(40));

create table cust (
  depot smallint not null,
  cod varchar(10) not null,
  nam varchar(40),
  account_type char(1),
  bad_debt char(1) default 'N',
  statement char(1),
  statement_form smallint default 0,
  accounts_email varchar(80),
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
  amount numeric(12,2)
);

create table sallocper (id serial primary key, cust varchar(10), period date, amount numeric(12,2));

create table ws_job_quotation (id serial primary key, quotation_id integer, job_id integer);

create table supplier (cod varchar(10) primary key, nam varchar(40));

create table product_type (nsuk serial primary key, plu varchar(20), description varchar(60));
