-- Stand-in for the server's export: the FTP stand-in builds lanvetra.db from this file at every start.
-- Schema: BaseDAO's tables, plus produto.aplicacao_pro and produto_ref that the product search reads.
-- Data: the try-out company (CNPJ 02464557000109, program TESTE). Dates are yyyy-MM-dd, relative to today.
create table clienteforn (cod_cliente integer not null primary key, tipofj varchar(1), tipocad varchar(1),
  razaosocial varchar(90), nomefant varchar(90), cnpjcpf varchar(14), cod_vendedor integer, situacao varchar(1),
  dtconsulta date, usuarioinc varchar(30), usuarioalt varchar(30), cod_tabela integer, diadasemana_cli varchar(10),
  cod_vendedor2 integer, cod_vendedor3 integer, cod_vendedor4 integer, isentobloqueio varchar(1),
  limitecarencia integer, dtvenc date, limitcred decimal(14,4), cod_rota integer);
create table enderecogeral (sequencia integer not null primary key, tipoend varchar(1), cod_endcad1 integer not null,
  cod_endcad2 integer not null, inscestrg varchar(18), orgexp varchar(10), complemento varchar(100), numero integer,
  fone1 varchar(15), fone2 varchar(15), celular varchar(15), email varchar(100), inscestf varchar(18),
  cod_pais integer not null, cod_regiao integer not null, cod_est integer not null, uf_est varchar(2),
  cod_municipio integer not null, descric_mun varchar(50), ddd integer, cep varchar(8), cod_bairro integer,
  descricao_bai varchar(60), cod_logradouro integer, descricao varchar(80),
  CONSTRAINT [PK_ENDERECOGERAL] UNIQUE([sequencia], [tipoend]) ON CONFLICT ABORT);
create table empresa (cod_empresa integer not null primary key, rsocial_emp varchar(50), nomefantasia_emp varchar(70),
  versao_exe integer, dt_ult_mov date, cnpj_emp varchar(14), prog_emissao varchar(20), statusest_emp varchar(1),
  data_modificacao varchar(50));
create table vendedores (cod_vendedor integer not null primary key, nome_ven varchar(50), senha_vend varchar(6),
  limitedesc_ven decimal(9,2), dtexpira_vend date, tabped_web_1 varchar(1), tabped_web_2 varchar(1),
  tabped_web_3 varchar(1), tabped_web_4 varchar(1), tabped_web_5 varchar(1), tabped_web_6 varchar(1),
  tabped_web_7 varchar(1), tabped_web_8 varchar(1), valorflexivel decimal(18,4), bloqueiav_ven varchar(1),
  situacao varchar(1), verlocal_todas varchar(1), limite_acrescimo decimal(9,2), ver_custo varchar(1));
create table parametros_estoque (cod_empresa integer not null primary key, tabelapad_par integer,
  programanfs_par varchar(10), modimpdescextraprd varchar(1), descricao_tabela_1 varchar(30), vencimento_tabela_1 date,
  descricao_tabela_2 varchar(30), vencimento_tabela_2 date, descricao_tabela_3 varchar(30), vencimento_tabela_3 date,
  descricao_tabela_4 varchar(30), vencimento_tabela_4 date, descricao_tabela_5 varchar(30), vencimento_tabela_5 date,
  descricao_tabela_6 varchar(30), vencimento_tabela_6 date, descricao_tabela_7 varchar(30), vencimento_tabela_7 date,
  descricao_tabela_8 varchar(30), vencimento_tabela_8 date);
create table parametros_cadastro (cod_empresa integer not null primary key, prodautom_par varchar(1),
  util_cli_simpl varchar(1), grid_produto varchar(1), diasaposvencto_par integer);
create table parametros_vendas (cod_empresa integer not null primary key, digitosdecimais varchar(1),
  qtddecimais varchar(1), codigoconsfinal integer, agrupaprod varchar(1), ult_fat_min varchar(1),
  valor_minimo decimal(15,2), usatipopagto varchar(1), altervlpr_par varchar(1), altervltotal varchar(1),
  descunitv_par varchar(1), utilizaqualdesconto_par varchar(1), bloqueiav_par varchar(1), bloq_prod_dupli varchar(1),
  blo_mul_emb varchar(1));
create table parametros_web_tab (cod_empresa integer not null primary key, busca_estoque varchar(1),
  libera_online varchar(1), bloqueia_dia varchar(1), blq_cli_vend varchar(1), ver_venda varchar(1),
  utl_promocao varchar(1), blq_cli_vend_mult varchar(1), bloqueiav_par varchar(1), ver_cli_inativo varchar(1),
  tela_simples varchar(1), ativarefprd_par varchar(1), consulpadraprod varchar(1), altervlpr_par varchar(1),
  envialocal_par varchar(1), servidor_web varchar(1), ultvenctocredcli varchar(1), blqclicondpagto varchar(1),
  ulttelaliberafin varchar(1), ut_mostra_cred varchar(1), ver_vencto_cli varchar(1), ut_negociacao varchar(1),
  util_flexivel varchar(1), blq_venda_pendente varchar(1), ut_codbarra varchar(1), ver_descacrimp varchar(1),
  reabre_venda_pendente varchar(1), ver_descacrimptot varchar(1));
create table orcamento_simples (cod_empresa integer not null, cod_orcamento integer not null primary key,
  cod_vendedor1 integer, data_orc date, cod_cliente integer, situacao_orc varchar(1), horacriado_orc varchar(5),
  horaalterado_orc varchar(5), tipopagto varchar(3), cod_condpgto integer, total_orc decimal(15,4),
  outros_orc decimal(15,4), frete_orc decimal(15,4), observacao1_orc varchar(120), observacao2_orc varchar(120),
  dtvalidade_orc date, seq_endereco integer, vldesconto_orc decimal(15,4), percdesconto_orc decimal(9,2),
  vlacrecimo_orc decimal(15,4), percacrecimo_orc decimal(9,2), cvtransnt varchar(1), tipovenda_orc integer,
  numero_trans varchar(8), CONSTRAINT [PK_ORCAMENTO_SIMPLES] UNIQUE([cod_empresa], [cod_orcamento]) ON CONFLICT ABORT);
create table orcamento_simples_itens (cod_empresa integer not null, cod_orcamento integer not null,
  sequen_iorc integer not null, cod_produto integer not null, cod_produtoinfo varchar(25), cod_tabela integer,
  qtde_iorc decimal(15,4), valorunitario_iorc decimal(15,4), percdesconto_iorc decimal(9,2),
  vldescacre_iorc decimal(15,4), valorliqunitario decimal(15,4), valortotalitem_iorc decimal(15,4),
  valortotalbruto decimal(15,4), descextra1_iorc varchar(80), descextra2_iorc varchar(80), descextra3_iorc varchar(80),
  descextra4_iorc varchar(80), descextra5_iorc varchar(80), tipodesc varchar(1), valor_acrescimo decimal(14,7),
  valor_desconto decimal(14,7), valorliqunitario_r decimal(14,7), vltotalitem_iorc_r decimal(14,7),
  valorflexivel_iorc decimal(18,4),
  CONSTRAINT [PK_ORCAMENTO_SIMPLES_ITENS] UNIQUE([cod_empresa], [cod_orcamento], [sequen_iorc]) ON CONFLICT ABORT);
create table tipo_pagto (sequencia integer not null primary key, tipopagto varchar(3) not null, descricao varchar(50),
  tipopag_tp varchar(1));
create table clienteforn_tipo_pagto (cod_cliente integer not null, sequencia integer not null, cod_condpgto integer,
  primario_t varchar(1), CONSTRAINT [PK_CLIENTEFORN_TIPO_PAGTO] UNIQUE([cod_cliente], [sequencia]) ON CONFLICT ABORT);
create table condicaopgto (cod_condpgto integer not null primary key, descricao varchar(60), tipopag varchar(1),
  situacao varchar(1));
create table tipo_pagto_condpgto (sequencia integer not null, cod_condpgto integer not null,
  CONSTRAINT [PK_TIPO_PAGTO_CONDPGTO] UNIQUE([sequencia], [cod_condpgto]) ON CONFLICT ABORT);
create table produto (cod_produto integer not null, cod_produtoinfo varchar(25), descricao_pro varchar(70),
  unidade_pro varchar(3), descricao_tip varchar(30), embalagem_pro varchar(15), qtdeembalagem_pro decimal(15,3),
  local_inf varchar(10), situacao_inf varchar(1), valor_tabela_1 decimal(15,2), valor_tabela_2 decimal(15,2),
  valor_tabela_3 decimal(15,2), valor_tabela_4 decimal(15,2), valor_tabela_5 decimal(15,2), valor_tabela_6 decimal(15,2),
  valor_tabela_7 decimal(15,2), valor_tabela_8 decimal(15,2), saldoest decimal(15,4), dtconsulta date,
  codbarra_pro varchar(60), ean_trib varchar(25), qtde_emb_saida decimal(10,3), creposicao_inf decimal(14,4),
  cmedio_inf decimal(14,4), aplicacao_pro varchar(100));
create table produto_ref (cod_produto integer not null, cod_referencia varchar(30));
create table clienteforn_tipo_pagto_itens (cod_cliente integer not null, sequencia integer not null, item integer not null,
  primario_t varchar(1), cod_condpgto integer,
  CONSTRAINT [PK_CLIENTEFORN_TIPO_PAGTO_ITENS] UNIQUE([cod_cliente], [sequencia], [item]) ON CONFLICT ABORT);
create table produto_promocao (cod_empresa integer not null, cod_produto integer not null primary key,
  utl_promocao varchar(1), quantidade decimal(10,4), data_validade date, perc_desconto decimal(6,2),
  valor_tabela decimal(14,7));
create table clienteforn_vencto (cod_cliente integer not null, sequencial integer not null, datavenc date,
  tpdoctxt varchar(20), doctxt varchar(20), vlaberto decimal(14,4),
  CONSTRAINT [PK_CLIENTEFORN_VENCTO] UNIQUE([cod_cliente], [sequencial]) ON CONFLICT ABORT);
create table parametros_financeiros (cod_empresa integer not null, multa decimal(14,4), juro decimal(14,4));
create table parametros_web (cod_empresa integer not null, tipovenda_orc integer, cod_formapgto integer,
  geracomissao_cfo varchar(1));
create table rota (cod_rota integer not null, seq_munic integer not null, desc_rota varchar(60) not null,
  cod_pais integer not null, cod_regiao integer not null, cod_est integer not null, cod_municipio integer not null,
  cod_bairro integer);

insert into empresa values (1, 'EMPRESA TESTE LTDA', 'EMPRESA TESTE', 53, date('now'), '02464557000109', 'TESTE', 'A', '');

-- 1: supervisor (all sellers, sees costs), tables 1-3 (3 has expired); 2: plain seller, table 2; 3: access expired.
insert into vendedores values
  (1, 'ANA SUPERVISORA', '1111', 10, '2099-12-31', 'S', 'S', 'S', 'N', 'N', 'N', 'N', 'N', 500, 'P', 'A', 'S', 5, 'S'),
  (2, 'BRUNO VENDEDOR', '2222', 5, '2099-12-31', 'N', 'S', 'N', 'N', 'N', 'N', 'N', 'N', 200, 'P', 'A', 'N', 5, 'N'),
  (3, 'CARLOS EXPIRADO', '3333', 5, '2020-01-31', 'S', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 0, 'P', 'A', 'N', 0, 'N');

insert into parametros_estoque values (1, 1, 'TESTE', '0', 'VAREJO', '2099-12-31', 'ATACADO', '2099-12-31',
  'PROMOCAO', '2020-01-31', null, null, null, null, null, null, null, null, null, null);
insert into parametros_cadastro values (1, 'S', 'N', 'E', 5);
insert into parametros_vendas values (1, '2', '2', 0, 'N', 'N', 0, 'S', 'S', 'S', 'S', 'A', 'N', 'N', 'N');
insert into parametros_web_tab values (1, 'S', 'N', 'N', 'N', 'S', 'N', 'N', 'N', 'N', 'S', 'N', 'P', 'S', 'N', 'N',
  'S', 'S', 'S', 'S', 'S', 'N', 'S', 'N', 'E', 'S', 'S', 'S');
insert into parametros_financeiros values (1, 2, 3);
-- Sale types 1-4 (order, bonus, exchange, invoice) and the server's payment-form code for each.
insert into parametros_web values (1, 1, 10, 'S'), (1, 2, 20, 'N'), (1, 3, 30, 'N'), (1, 4, 40, 'S');

insert into tipo_pagto values (1, 'DIN', 'DINHEIRO', 'V'), (2, 'BOL', 'BOLETO', 'P'), (3, 'CAR', 'CARTAO', 'C');
insert into condicaopgto values (1, 'A VISTA', 'V', 'A'), (2, '30 DIAS', 'P', 'A'), (3, '30/60 DIAS', 'P', 'A'),
  (4, '90 DIAS', 'P', 'I');
insert into tipo_pagto_condpgto values (1, 1), (2, 2), (2, 3), (3, 1), (3, 2);

insert into rota values (1, 0, 'ROTA CAPITAL', 1058, 3, 35, 3550308, 0), (1, 1, 'ROTA CAPITAL', 1058, 3, 35, 3550308, 0),
  (2, 0, 'ROTA INTERIOR', 1058, 3, 35, 3509502, 0), (2, 1, 'ROTA INTERIOR', 1058, 3, 35, 3509502, 0),
  (2, 2, 'ROTA INTERIOR', 1058, 3, 35, 3543402, 0);

-- 1: overdue titles; 2: credit limit 300 with 250 open; 3: nothing due, payment forms of its own; 4: inactive;
-- 5: credit past its expiry. Weekdays: 1 Monday .. 7 Sunday, 8 none.
insert into clienteforn values
  (1, 'J', 'C', 'MERCADO BOA VISTA LTDA', 'MERCADO BOA VISTA', '11222333000181', 2, 'A', date('now'), 'SISTEMA', '', 1, '1', 0, 0, 0, 'N', 5, '2099-12-31', 5000, 1),
  (2, 'J', 'C', 'PADARIA PAO DOURADO LTDA', 'PADARIA PAO DOURADO', '44555666000181', 2, 'A', date('now'), 'SISTEMA', '', 2, '3', 0, 0, 0, 'N', 0, '2099-12-31', 300, 2),
  (3, 'F', 'C', 'JOSE DA SILVA', 'JOSE DA SILVA', '12345678909', 1, 'A', date('now'), 'SISTEMA', '', 1, '8', 0, 0, 0, 'N', 0, '2099-12-31', 10000, 1),
  (4, 'J', 'C', 'DROGARIA SAUDE LTDA', 'DROGARIA SAUDE', '77888999000181', 1, 'I', date('now'), 'SISTEMA', '', 1, '2', 0, 0, 0, 'N', 0, '2099-12-31', 1000, 2),
  (5, 'F', 'C', 'MARIA OLIVEIRA', 'MARIA OLIVEIRA', '98765432100', 2, 'A', date('now'), 'SISTEMA', '', 1, '5', 0, 0, 0, 'N', 0, '2020-01-31', 2000, 2);
insert into enderecogeral values
  (1, 'N', 1, 1, '111111111111', '', 'LOJA 1', 100, '33334444', '', '999990001', 'compras@boavista.example', '111111111111', 1058, 3, 35, 'SP', 3550308, 'SAO PAULO', 11, '01310100', 0, 'BELA VISTA', 0, 'AVENIDA PAULISTA'),
  (2, 'N', 2, 2, '222222222222', '', '', 250, '32325555', '', '999990002', 'padaria@paodourado.example', '222222222222', 1058, 3, 35, 'SP', 3509502, 'CAMPINAS', 19, '13010111', 0, 'CENTRO', 0, 'RUA BARAO DE JAGUARA'),
  (3, 'N', 3, 3, '123456789', 'SSP', 'APTO 12', 45, '30306666', '', '999990003', 'jose.silva@mail.example', '', 1058, 3, 35, 'SP', 3550308, 'SAO PAULO', 11, '01001000', 0, 'SE', 0, 'PRACA DA SE'),
  (4, 'N', 4, 4, '444444444444', '', '', 10, '36367777', '', '', 'drogaria@saude.example', '444444444444', 1058, 3, 35, 'SP', 3543402, 'RIBEIRAO PRETO', 16, '14010000', 0, 'CENTRO', 0, 'RUA GENERAL OSORIO'),
  (5, 'N', 5, 5, '987654321', 'SSP', '', 7, '34348888', '', '999990005', 'maria.oliveira@mail.example', '', 1058, 3, 35, 'SP', 3509502, 'CAMPINAS', 19, '13015904', 0, 'CENTRO', 0, 'AVENIDA FRANCISCO GLICERIO');
insert into clienteforn_vencto values
  (1, 1, date('now', '-40 days'), 'DUPLICATA', 'NF 1001/1', 350),
  (1, 2, date('now', '-15 days'), 'DUPLICATA', 'NF 1001/2', 350),
  (1, 3, date('now', '+20 days'), 'DUPLICATA', 'NF 1002/1', 500),
  (1, 4, date('now', '+5 days'), 'FATURAMENTO', 'PED 9001', 120),
  (2, 1, date('now', '+10 days'), 'DUPLICATA', 'NF 1010/1', 250);
insert into clienteforn_tipo_pagto values (3, 1, 1, 'S'), (3, 3, 2, 'N');
insert into clienteforn_tipo_pagto_itens values (3, 1, 1, 'S', 1), (3, 3, 1, 'N', 1), (3, 3, 2, 'N', 2);

-- Three products share the prefix ARR; CAFE is inactive; FEIJAO has no stock.
insert into produto values
  (101, '101', 'ARROZ BRANCO TIPO 1 5KG', 'PCT', 'ALIMENTOS', 'FD', 6, 'A1-01', 'A', 24.90, 22.50, 19.90, 0, 0, 0, 0, 0, 120, date('now'), '7891000100101', '7891000100101', 6, 18.20, 17.85, 'GRAO LONGO FINO'),
  (102, '102', 'ARROZ INTEGRAL 1KG', 'PCT', 'ALIMENTOS', 'FD', 10, 'A1-02', 'A', 8.50, 7.60, 6.90, 0, 0, 0, 0, 0, 60, date('now'), '7891000100102', '7891000100102', 10, 5.90, 5.75, 'GRAO INTEGRAL'),
  (103, '103', 'ARROZ PARBOILIZADO 5KG', 'PCT', 'ALIMENTOS', 'FD', 6, 'A1-03', 'A', 26.40, 23.90, 21.00, 0, 0, 0, 0, 0, 35, date('now'), '7891000100103', '7891000100103', 6, 19.10, 19.00, 'GRAO PARBOILIZADO'),
  (104, '104', 'FEIJAO CARIOCA 1KG', 'PCT', 'ALIMENTOS', 'FD', 10, 'B2-01', 'A', 9.80, 8.90, 7.90, 0, 0, 0, 0, 0, 0, date('now'), '7891000100104', '7891000100104', 10, 6.70, 6.65, 'TIPO 1'),
  (105, '105', 'OLEO DE SOJA 900ML', 'UN', 'MERCEARIA', 'CX', 20, 'C1-05', 'A', 7.20, 6.50, 5.99, 0, 0, 0, 0, 0, 200, date('now'), '7891000100105', '7891000100105', 20, 5.10, 5.05, 'REFINADO'),
  (106, '106', 'CAFE TORRADO 500G', 'PCT', 'MERCEARIA', 'CX', 10, 'C2-01', 'I', 18.90, 17.50, 16.00, 0, 0, 0, 0, 0, 15, date('now'), '7891000100106', '7891000100106', 10, 13.40, 13.30, 'MOIDO');
insert into produto_ref values (101, 'REF-ARR-5'), (102, 'REF-ARR-1'), (105, 'REF-OLE-900');
