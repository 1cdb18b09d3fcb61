/*
 * Defines the on-device SQLite schema and decides where its file lives. Table and column names are
 * public constants for other code to reuse in queries, and each table's CREATE statement is built
 * from them. The class is an SQLiteOpenHelper whose database name is an absolute path chosen by
 * API level. onCreate and onUpgrade both run the same list of create-table-if-not-exists
 * statements, so an upgrade only adds tables that are missing. Columns added to existing tables
 * come from criarCampos, which opens the file directly and so must run after the helper has
 * created it. The static path helpers share one result flag that holds the outcome of the last
 * folder creation.
 */
package br.com.lanvetra.DAO;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * The framework reads the version stored in the file on the first getReadableDatabase or
 * getWritableDatabase call. A new file gets onCreate, and a stored version below DATABASE_VERSION
 * gets onUpgrade. A stored version above it gets the inherited onDowngrade, which throws. The
 * helper runs each callback inside a transaction it opens, so a failing statement leaves the file
 * at its old version.
 */
public class BaseDAO extends SQLiteOpenHelper {

	/**
	 * Only the file name. The constructor, abreBanco and localBD each join it to a directory that
	 * depends on the API level, so renaming it moves the file for all three paths at once.
	 */
	public static final String DATABASE_NAME = "lanvetra.db";
	/**
	 * When an existing file is stored at a lower version, the helper calls onUpgrade once and then
	 * stores this number. Because onUpgrade only repeats onCreate, raising this value adds missing
	 * tables but never columns. For example, a file at 15 opened with 16 runs onUpgrade(db, 15,
	 * 16); every existing table is left untouched and only absent tables are created. New columns
	 * on existing tables are left to criarCampos.
	 */
	public static final int DATABASE_VERSION = 16;
	/**
	 * Absolute directory used from API 30 on. caminho, abreBanco and localBD each repeat the
	 * version check and read this constant, so they point at one folder only while all three keep
	 * using it. It ends with a separator, so file names are appended directly.
	 */
	private static final String DB_PATH = "/data/data/br.com.lanvetra.UI/databases/";

	// Tabela EMPRESA
	public static final String TBL_EMPRESA = "empresa";
	/**
	 * Primary key of empresa. The parameter tables, produto_promocao and both orcamento tables
	 * also hold company codes under the column name cod_empresa. No foreign key ties them to this
	 * table, so the link exists only in queries.
	 */
	public static final String CODIGO_EMPRESA = "cod_empresa";
	public static final String RAZAOSOCIAL_EMPRESA = "rsocial_emp";
	public static final String NOMEFANTASIA_EMPRESA = "nomefantasia_emp";
	public static final String VERSAO_EXE_EMPRESA = "versao_exe";
	public static final String DATA_ULT_MOV_EMPRESA = "dt_ult_mov";
	public static final String CNPJ_EMPRESA = "cnpj_emp";
	public static final String PROG_EMISSAO = "prog_emissao";
	public static final String STATUSEST_EMP = "statusest_emp";
	public static final String DATA_MODIFICACAO = "data_modificacao";

	// Tabela VENDEDORES
	public static final String TBL_VENDEDORES = "vendedores";
	/**
	 * Primary key of vendedores. clienteforn stores up to four seller codes under cod_vendedor and
	 * cod_vendedor2 to cod_vendedor4, and orcamento_simples stores one under cod_vendedor1. None
	 * of these has a declared foreign key.
	 */
	public static final String CODIGO_VENDEDORES = "cod_vendedor";
	public static final String NOME_VENDEDORES = "nome_ven";
	public static final String SENHA_VENDEDORES = "senha_vend";
	public static final String LIMITEDESC_VENDEDORES = "limitedesc_ven";
	public static final String DTEXPIRA_VENDEDORES = "dtexpira_vend";
	/**
	 * These eight one-character columns are numbered 1 to 8. produto uses the same numbering for
	 * its eight valor_tabela columns, and parametros_estoque for its eight descricao/vencimento
	 * pairs.
	 */
	public static final String TABPED_WEB_1_VENDEDORES = "tabped_web_1";
	public static final String TABPED_WEB_2_VENDEDORES = "tabped_web_2";
	public static final String TABPED_WEB_3_VENDEDORES = "tabped_web_3";
	public static final String TABPED_WEB_4_VENDEDORES = "tabped_web_4";
	public static final String TABPED_WEB_5_VENDEDORES = "tabped_web_5";
	public static final String TABPED_WEB_6_VENDEDORES = "tabped_web_6";
	public static final String TABPED_WEB_7_VENDEDORES = "tabped_web_7";
	public static final String TABPED_WEB_8_VENDEDORES = "tabped_web_8";
	public static final String VALORFLEXIVEL_VENDEDORES = "valorflexivel";
	/**
	 * When criarCampos adds this column to an older vendedores table, it fills every existing row
	 * with 'P'.
	 */
	public static final String BLOQUEIAV_VENDEDORES = "bloqueiav_ven";
	/**
	 * condicaopgto and clienteforn also use the column name situacao; in all three tables it is
	 * declared varchar(1).
	 */
	public static final String SITUACAO_VENDEDORES = "situacao";
	public static final String VERLOCALTODAS_VENDEDORES = "verlocal_todas";
	public static final String LIMITEACRES_VENDEDORES = "limite_acrescimo";
	public static final String VERCUSTO_VENDEDORES = "ver_custo";

	// Tabela PARAMETROS_ESTOQUE
	public static final String TBL_PARAMETROS_ESTOQUE = "parametros_estoque";
	/**
	 * This is the only primary key column of parametros_estoque, so the table holds at most one
	 * row per company code.
	 */
	public static final String COD_EMPRESA_PARAMETROS_ESTOQUE = "cod_empresa";
	public static final String TABELAPAD_PARAMETROS_ESTOQUE = "tabelapad_par";
	public static final String PROGRAMANFS_PARAMETROS_ESTOQUE = "programanfs_par";
	public static final String MODIMPDESCEXTRAPRD_PARAMETROS_ESTOQUE = "modimpdescextraprd";
	/**
	 * Eight description/date pairs numbered 1 to 8; in each pair the description is declared
	 * varchar(30) and the date is declared date.
	 */
	public static final String DESCR_TAB_1_PARAMETROS_ESTOQUE = "descricao_tabela_1";
	public static final String VENC_TAB_1_PARAMETROS_ESTOQUE = "vencimento_tabela_1";
	public static final String DESCR_TAB_2_PARAMETROS_ESTOQUE = "descricao_tabela_2";
	public static final String VENC_TAB_2_PARAMETROS_ESTOQUE = "vencimento_tabela_2";
	public static final String DESCR_TAB_3_PARAMETROS_ESTOQUE = "descricao_tabela_3";
	public static final String VENC_TAB_3_PARAMETROS_ESTOQUE = "vencimento_tabela_3";
	public static final String DESCR_TAB_4_PARAMETROS_ESTOQUE = "descricao_tabela_4";
	public static final String VENC_TAB_4_PARAMETROS_ESTOQUE = "vencimento_tabela_4";
	public static final String DESCR_TAB_5_PARAMETROS_ESTOQUE = "descricao_tabela_5";
	public static final String VENC_TAB_5_PARAMETROS_ESTOQUE = "vencimento_tabela_5";
	public static final String DESCR_TAB_6_PARAMETROS_ESTOQUE = "descricao_tabela_6";
	public static final String VENC_TAB_6_PARAMETROS_ESTOQUE = "vencimento_tabela_6";
	public static final String DESCR_TAB_7_PARAMETROS_ESTOQUE = "descricao_tabela_7";
	public static final String VENC_TAB_7_PARAMETROS_ESTOQUE = "vencimento_tabela_7";
	public static final String DESCR_TAB_8_PARAMETROS_ESTOQUE = "descricao_tabela_8";
	public static final String VENC_TAB_8_PARAMETROS_ESTOQUE = "vencimento_tabela_8";

	// Tabela PARAMETROS_CADASTRO
	public static final String TBL_PARAMETROS_CADASTRO = "parametros_cadastro";
	/**
	 * Sole primary key, so parametros_cadastro holds at most one row per company code.
	 */
	public static final String COD_EMPRESA_PARAMETROS_CADASTRO = "cod_empresa";
	public static final String PRODAUTM_PARAMETROS_CADASTRO = "prodautom_par";
	public static final String UTIL_CLI_SIMPL_PARAMETROS_CADASTRO = "util_cli_simpl";
	public static final String GRID_PRODUTO_PARAMETROS_CADASTRO = "grid_produto";
	public static final String DIASAPOSVENC_PARAMETROS_CADASTRO = "diasaposvencto_par";

	// Tabela PARAMETROS_VENDAS
	public static final String TBL_PARAMETROS_VENDAS = "parametros_vendas";
	/**
	 * Sole primary key, so parametros_vendas holds at most one row per company code.
	 */
	public static final String COD_EMPRESA_PARAMETROS_VENDAS = "cod_empresa";
	public static final String DIGITOSDECIMAIS_PARAMETROS_VENDAS = "digitosdecimais";
	public static final String QTDDECIMAIS_PARAMETROS_VENDAS = "qtddecimais";
	public static final String CODIGOCONSFINAL_PARAMETROS_VENDAS = "codigoconsfinal";
	public static final String AGRUPAPROD_PARAMETROS_VENDAS = "agrupaprod";
	public static final String ULT_FAT_MIN_PARAMETROS_VENDAS = "ult_fat_min";
	public static final String VALOR_MINIMO_PARAMETROS_VENDAS = "valor_minimo";
	public static final String USATIPOPAGTO_PARAMETROS_VENDAS = "usatipopagto";
	public static final String ALTERVLPR_PARAMETROS_VENDAS = "altervlpr_par";
	public static final String ALTERVLTOTAL_PARAMETROS_VENDAS = "altervltotal";
	public static final String DESCUNITV_PARAMETROS_VENDAS = "descunitv_par";
	public static final String UTILIZAQUALDESCONTO_PARAMETROS_VENDAS = "utilizaqualdesconto_par";
	public static final String BLOQUEIAV_PARAMETROS_VENDAS = "bloqueiav_par";
	public static final String BLOQ_PROD_DUPLI_PARAMETROS_VENDAS = "bloq_prod_dupli";
	public static final String BLOQ_MUL_EMB_PARAMETROS_VENDAS = "blo_mul_emb";

	// Tabela PARAMETROS_WEB_TAB
	public static final String TBL_PARAMETROS_WEB_TAB = "parametros_web_tab";
	/**
	 * Sole primary key, so parametros_web_tab holds at most one row per company code.
	 */
	public static final String COD_EMPRESA_PARAMETROS_WEB_TAB = "cod_empresa";
	public static final String BUSCAESTOQUE_PARAMETROS_WEB_TAB = "busca_estoque";
	public static final String LIBERAONLINE_PARAMETROS_WEB_TAB = "libera_online";
	public static final String BLOQUEIADIA_PARAMETROS_WEB_TAB = "bloqueia_dia";
	public static final String BLQ_CLI_VEND_PARAMETROS_WEB_TAB = "blq_cli_vend";
	public static final String VER_VENDA_PARAMETROS_WEB_TAB = "ver_venda";
	/**
	 * The SQL column is spelled utl_promocao, the same string as ULT_PROMOCAO_PRODUTO_PROMOCAO.
	 * Queries should use the constant rather than retyping the name.
	 */
	public static final String ULTPROMOCAO_PARAMETROS_WEB_TAB = "utl_promocao";
	public static final String BLQ_CLI_VEND_MULT_PARAMETROS_WEB_TAB = "blq_cli_vend_mult";
	/**
	 * Holds the same column name, bloqueiav_par, as BLOQUEIAV_PARAMETROS_VENDAS; the two constants
	 * refer to columns in different tables.
	 */
	public static final String BLOQUEIAV_PARAMETROS_WEB_TAB = "bloqueiav_par";
	public static final String VERCLIINATIVO_PARAMETROS_WEB_TAB = "ver_cli_inativo";
	public static final String TELASIMPLES_PARAMETROS_WEB_TAB = "tela_simples";
	public static final String ATIVAREFPROD_PARAMETROS_WEB_TAB = "ativarefprd_par";
	public static final String CONSULTPADPROD_PARAMETROS_WEB_TAB = "consulpadraprod";
	/**
	 * Holds the same column name, altervlpr_par, as ALTERVLPR_PARAMETROS_VENDAS; each constant
	 * refers to its own table.
	 */
	public static final String ALTERVLPAR_PARAMETROS_WEB_TAB = "altervlpr_par";
	public static final String ENVIALOCAL_PARAMETROS_WEB_TAB = "envialocal_par";
	public static final String SERVIDORWEB_PARAMETROS_WEB_TAB = "servidor_web";
	public static final String ULTVENCCRED_PARAMETROS_WEB_TAB = "ultvenctocredcli";
	public static final String BLQCLICONPAGTO_PARAMETROS_WEB_TAB = "blqclicondpagto";
	public static final String ULTTELALIBFIN_PARAMETROS_WEB_TAB = "ulttelaliberafin";
	public static final String UTMOSTRACRED_PARAMETROS_WEB_TAB = "ut_mostra_cred";
	public static final String VERVECTOCLI_PARAMETROS_WEB_TAB = "ver_vencto_cli";
	public static final String UTNEGOCIACAO_PARAMETROS_WEB_TAB = "ut_negociacao";
	public static final String UTILFLEXIVEL_PARAMETROS_WEB_TAB = "util_flexivel";
	public static final String BLQVENDAPENDENTE_PARAMETROS_WEB_TAB = "blq_venda_pendente";
	/**
	 * A column of parametros_web_tab even though the constant has no table suffix. criarCampos
	 * adds it to files whose table was created without it and sets existing rows to 'N'.
	 */
	public static final String UT_CODBARRA = "ut_codbarra";
	public static final String VER_DESCACRIMP_PARAMETROS_WEB_TAB = "ver_descacrimp";
	public static final String REABRE_VENDA_PENDENTE_PARAMETROS_WEB_TAB = "reabre_venda_pendente";
	public static final String VER_DESCACRIMPTOT_PARAMETROS_WEB_TAB = "ver_descacrimptot";

	// Tabela PRODUTO
	public static final String TBL_PRODUTO = "produto";
	/**
	 * CREATE_PRODUTO declares no primary key or unique constraint, so two rows may share a
	 * cod_produto, and a lookup by this column can return several rows.
	 */
	public static final String COD_PRODUTO = "cod_produto";
	public static final String COD_PRODUTOINFO_PRODUTO = "cod_produtoinfo";
	public static final String DESCRICAO_PRODUTO = "descricao_pro";
	public static final String UNIDADE_PRODUTO = "unidade_pro";
	public static final String DESCRICAOTIPO_PRODUTO = "descricao_tip";
	public static final String EMBALAGEM_PRODUTO = "embalagem_pro";
	public static final String QTDEEMBALAGEM_PRODUTO = "qtdeembalagem_pro";
	public static final String LOCAL_INF_PRODUTO = "local_inf";
	public static final String SITUACAO_INF_PRODUTO = "situacao_inf";
	/**
	 * Eight price columns, each decimal(15,2), numbered like the tabped_web flags of vendedores
	 * and the table descriptions of parametros_estoque.
	 */
	public static final String VALOR_TABELA_1_PRODUTO = "valor_tabela_1";
	public static final String VALOR_TABELA_2_PRODUTO = "valor_tabela_2";
	public static final String VALOR_TABELA_3_PRODUTO = "valor_tabela_3";
	public static final String VALOR_TABELA_4_PRODUTO = "valor_tabela_4";
	public static final String VALOR_TABELA_5_PRODUTO = "valor_tabela_5";
	public static final String VALOR_TABELA_6_PRODUTO = "valor_tabela_6";
	public static final String VALOR_TABELA_7_PRODUTO = "valor_tabela_7";
	public static final String VALOR_TABELA_8_PRODUTO = "valor_tabela_8";
	public static final String SALDOEST_PRODUTO = "saldoest";
	public static final String DTCONSULTA_PRODUTO = "dtconsulta";
	public static final String CODBARRA_PRO = "codbarra_pro";
	public static final String EAN_TRIB = "ean_trib";
	public static final String QTDEEMBSAIDA_PRODUTO = "qtde_emb_saida";
	public static final String CREPOSICAOINF_PRODUTO = "creposicao_inf";
	public static final String CMEDIOINF_PRODUTO = "cmedio_inf";

	// Tabela PRODUTO_PROMOCAO
	public static final String TBL_PRODUTO_PROMOCAO = "produto_promocao";
	public static final String COD_EMPRESA_PRODUTO_PROMOCAO = "cod_empresa";
	/**
	 * In produto_promocao, cod_produto alone is the primary key, not cod_empresa. So there is one
	 * row per product code whatever the company, and inserting the same product for a second
	 * company hits the key.
	 */
	public static final String COD_PRODUTO_PRODUTO_PROMOCAO = "cod_produto";
	public static final String ULT_PROMOCAO_PRODUTO_PROMOCAO = "utl_promocao";
	public static final String QUANTIDADE_PRODUTO_PROMOCAO = "quantidade";
	public static final String DATA_VALIDADE_PRODUTO_PROMOCAO = "data_validade";
	public static final String PERC_DESCONTO_PRODUTO_PROMOCAO = "perc_desconto";
	public static final String VALOR_TABELA_PRODUTO_PROMOCAO = "valor_tabela";

	// Tabela CONDICAOPGTO
	public static final String TBL_CONDICAOPGTO = "condicaopgto";
	/**
	 * Primary key of condicaopgto. tipo_pagto_condpgto, clienteforn_tipo_pagto, its item table and
	 * orcamento_simples hold condition codes under the same cod_condpgto name.
	 */
	public static final String COD_CONDICAOPGTO = "cod_condpgto";
	public static final String DESCRICAO_CONDICAOPGTO = "descricao";
	public static final String TIPOPAG_CONDICAOPGTO = "tipopag";
	public static final String SITUACAO_CONDICAOPGTO = "situacao";

	// Tabela TIPO_PAGTO_CONDPGTO
	public static final String TBL_TIPO_PAGTO_CONDPGTO = "tipo_pagto_condpgto";
	/**
	 * Together with cod_condpgto this forms the unique pair of tipo_pagto_condpgto, and the table
	 * has no other columns.
	 */
	public static final String SEQUENCIA_TIPO_PAGTO_CONDPGTO = "sequencia";
	public static final String COD_CONDPGTO_TIPO_PAGTO_CONDPGTO = "cod_condpgto";

	// Tabela TIPO_PAGTO
	public static final String TBL_TIPO_PAGTO = "tipo_pagto";
	/**
	 * Primary key of tipo_pagto. tipo_pagto_condpgto and the clienteforn_tipo_pagto tables use the
	 * same column name, sequencia.
	 */
	public static final String SEQUENCIA_TIPO_PAGTO = "sequencia";
	public static final String TIPOPAGTO_TIPO_PAGTO = "tipopagto";
	public static final String DESCRICAO_TIPO_PAGTO = "descricao";
	public static final String TIPOPAG_TP_TIPO_PAGTO = "tipopag_tp";

	// Tabela CLIENTEFORN_TIPO_PAGTO_ITENS
	public static final String TBL_CLIENTEFORN_TIPO_PAGTO_ITENS = "clienteforn_tipo_pagto_itens";
	/**
	 * Together with cod_cliente and item, this forms the three-column unique key of
	 * clienteforn_tipo_pagto_itens.
	 */
	public static final String SEQUENCIA_CLIENTEFORN_TIPO_PAGTO_ITENS = "sequencia";
	public static final String COD_CLIENTE_CLIENTEFORN_TIPO_PAGTO_ITENS = "cod_cliente";
	public static final String ITEM_CLIENTEFORN_TIPO_PAGTO_ITENS = "item";
	public static final String COD_CONDPGTO_CLIENTEFORN_TIPO_PAGTO_ITENS = "cod_condpgto";
	public static final String PRIMARIO_T_CLIENTEFORN_TIPO_PAGTO_ITENS = "primario_t";

	// Tabela CLIENTEFORN_TIPO_PAGTO
	public static final String TBL_CLIENTEFORN_TIPO_PAGTO = "clienteforn_tipo_pagto";
	public static final String SEQUENCIA_CLIENTEFORN_TIPO_PAGTO = "sequencia";
	public static final String COD_CLI_CLIENTEFORN_TIPO_PAGTO = "cod_cliente";
	public static final String COD_CONDPGTO_CLIENTEFORN_TIPO_PAGTO = "cod_condpgto";
	/**
	 * clienteforn_tipo_pagto_itens also has primario_t, and in both tables it is an optional
	 * varchar(1).
	 */
	public static final String PRIMARIO_T_CLIENTEFORN_TIPO_PAGTO = "primario_t";

	// Tabela CLIENTEFORN
	public static final String TBL_CLIENTEFORN = "clienteforn";
	/**
	 * Primary key of clienteforn. The vencto, tipo_pagto and tipo_pagto_itens tables and
	 * orcamento_simples keep client codes under the same cod_cliente name, with no declared
	 * foreign key.
	 */
	public static final String CODIGO_CLIENTEFORN = "cod_cliente";
	public static final String TIPOFJ_CLIENTEFORN = "tipofj";
	public static final String TIPOCAD_CLIENTEFORN = "tipocad";
	public static final String NOME_CLIENTEFORN = "razaosocial";
	public static final String FANTASIA_CLIENTEFORN = "nomefant";
	public static final String CNPJCPF_CLIENTEFORN = "cnpjcpf";
	public static final String CODVENDEDOR_CLIENTEFORN = "cod_vendedor";
	public static final String SITUACAO_CLIENTEFORN = "situacao";
	public static final String DTCONSULTA_CLIENTEFORN = "dtconsulta";
	public static final String USUARIOINC_CLIENTEFORN = "usuarioinc";
	public static final String USUARIOALT_CLIENTEFORN = "usuarioalt";
	public static final String CODTABELA_CLIENTEFORN = "cod_tabela";
	public static final String DIADASEMANA_CLIENTEFORN = "diadasemana_cli";
	public static final String CODVENDEDOR2_CLIENTEFORN = "cod_vendedor2";
	public static final String CODVENDEDOR3_CLIENTEFORN = "cod_vendedor3";
	public static final String CODVENDEDOR4_CLIENTEFORN = "cod_vendedor4";
	public static final String ISENTOBLOQ_CLIENTEFORN = "isentobloqueio";
	public static final String LIMITECARENCIA_CLIENTEFORN = "limitecarencia";
	public static final String DTVENC_CLIENTEFORN = "dtvenc";
	public static final String LIMITECRED_CLIENTEFORN = "limitcred";
	/**
	 * Holds a code compared with the cod_rota column of rota, which is not unique there, so one
	 * client value can match several rota rows.
	 */
	public static final String COD_ROTA_CLIENTEFORN = "cod_rota";

	// Tabela CLIENTEFORN_VENCTO
	public static final String TBL_CLIENTEFORN_VENCTO = "clienteforn_vencto";
	public static final String CODCLI_CLIENTEFORN_VENCTO = "cod_cliente";
	/**
	 * Named sequencial, unlike the sequencia columns elsewhere; the unique constraint of
	 * clienteforn_vencto spells it the same way.
	 */
	public static final String SEQUEN_CLIENTEFORN_VENCTO = "sequencial";
	public static final String DTVENC_CLIENTEFORN_VENCTO = "datavenc";
	public static final String TPDOCTXT_CLIENTEFORN_VENCTO = "tpdoctxt";
	public static final String DOCTXT_CLIENTEFORN_VENCTO = "doctxt";
	/**
	 * Declared decimal(14,4), like limitcred in clienteforn and the multa and juro columns of
	 * parametros_financeiros.
	 */
	public static final String VLABERTO_CLIENTEFORN_VENCTO = "vlaberto";

	// Tabela PARAMETROS_FINANCEIROS
	public static final String TBL_PARAMETROS_FINANCEIROS = "parametros_financeiros";
	public static final String CODEMP_PARAMETROS_FINANCEIROS = "cod_empresa";
	public static final String MULTA_PARAMETROS_FINANCEIROS = "multa";
	public static final String JURO_PARAMETROS_FINANCEIROS = "juro";

	// Tabela ENDERECOGERAL
	public static final String TBL_ENDERECOGERAL = "enderecogeral";
	/**
	 * Primary key of enderecogeral on its own, so a sequencia can't repeat, whatever the tipoend.
	 */
	public static final String SEQUENCIA_ENDERECOGERAL = "sequencia";
	public static final String TIPOEND_ENDERECOGERAL = "tipoend";
	/**
	 * Both cod_endcad columns are declared not null, as are the country, region, state and
	 * municipality codes, so every insert into enderecogeral must supply all six.
	 */
	public static final String CODENDCAD1_ENDERECOGERAL = "cod_endcad1";
	public static final String CODENDCAD2_ENDERECOGERAL = "cod_endcad2";
	public static final String INSCESTRG_ENDERECOGERAL = "inscestrg";
	public static final String ORGEXP_ENDERECOGERAL = "orgexp";
	public static final String COMPLEMENTO_ENDERECOGERAL = "complemento";
	public static final String NUMERO_ENDERECOGERAL = "numero";
	public static final String FONE1_ENDERECOGERAL = "fone1";
	public static final String FONE2_ENDERECOGERAL = "fone2";
	public static final String CELULAR_ENDERECOGERAL = "celular";
	public static final String EMAIL_ENDERECOGERAL = "email";
	public static final String INSCESTF_ENDERECOGERAL = "inscestf";
	public static final String CODPAIS_ENDERECOGERAL = "cod_pais";
	public static final String CODREGIAO_ENDERECOGERAL = "cod_regiao";
	public static final String CODEST_ENDERECOGERAL = "cod_est";
	public static final String UFEST_ENDERECOGERAL = "uf_est";
	public static final String CODMUNICIPIO_ENDERECOGERAL = "cod_municipio";
	public static final String DESCRICMUN_ENDERECOGERAL = "descric_mun";
	public static final String DDD_ENDERECOGERAL = "ddd";
	public static final String CEP_ENDERECOGERAL = "cep";
	public static final String CODBAIRRO_ENDERECOGERAL = "cod_bairro";
	public static final String DESCRBAIRRO_ENDERECOGERAL = "descricao_bai";
	public static final String CODLOGRAD_ENDERECOGERAL = "cod_logradouro";
	public static final String DESCRICAO_ENDERECOGERAL = "descricao";

	// Tabela PARAMETROS_WEB
	public static final String TBL_PARAMETROS_WEB = "parametros_web";
	public static final String CODEMP_PARAMWEB = "cod_empresa";
	public static final String TIPOVEND_PARAMWEB = "tipovenda_orc";
	public static final String CODFORMAPGTO_PARAMWEB = "cod_formapgto";
	public static final String GERACOMCFO_PARAWEB = "geracomissao_cfo";

	// Tabela ROTA
	public static final String TBL_ROTA = "rota";
	/**
	 * CREATE_ROTA declares no key or unique constraint, so several rows may share a cod_rota.
	 */
	public static final String COD_ROTA = "cod_rota";
	public static final String SEQ_MUNIC_ROTA = "seq_munic";
	public static final String DESC_ROTA = "desc_rota";
	public static final String COD_PAIS_ROTA = "cod_pais";
	public static final String COD_REGIAO_ROTA = "cod_regiao";
	public static final String COD_EST_ROTA = "cod_est";
	public static final String COD_MUNICIPIO_ROTA = "cod_municipio";
	public static final String COD_BAIRRO_ROTA = "cod_bairro";

	// Tabela ORCAMENTO_SIMPLES
	public static final String TBL_ORCAMENTO_SIMPLES = "orcamento_simples";
	public static final String COD_EMPRESA_ORCAMENTO_SIMPLES = "cod_empresa";
	/**
	 * The column orcamento_simples_itens repeats, together with cod_empresa and sequen_iorc, to
	 * tie each item to its orcamento.
	 */
	public static final String COD_ORC_ORCAMENTO_SIMPLES = "cod_orcamento";
	public static final String COD_VENDEDOR1_ORCAMENTO_SIMPLES = "cod_vendedor1";
	/**
	 * A date column has NUMERIC affinity in SQLite, so a text value that does not look like a
	 * number is stored as text.
	 */
	public static final String DATA_ORCAMENTO_SIMPLES = "data_orc";
	public static final String COD_CLIENTE_ORCAMENTO_SIMPLES = "cod_cliente";
	public static final String SITUACAO_ORCAMENTO_SIMPLES = "situacao_orc";
	public static final String HORACRIADO_ORCAMENTO_SIMPLES = "horacriado_orc";
	public static final String HORAALTERADO_ORCAMENTO_SIMPLES = "horaalterado_orc";
	public static final String TIPOPAGTO_ORCAMENTO_SIMPLES = "tipopagto";
	public static final String COD_CONDPGTO_ORCAMENTO_SIMPLES = "cod_condpgto";
	public static final String TOTAL__ORCAMENTO_SIMPLES = "total_orc";
	public static final String OUTROS_ORCAMENTO_SIMPLES = "outros_orc";
	public static final String FRETE_ORCAMENTO_SIMPLES = "frete_orc";
	public static final String OBSERVACAO1_ORCAMENTO_SIMPLES = "observacao1_orc";
	public static final String OBSERVACAO2_ORCAMENTO_SIMPLES = "observacao2_orc";
	public static final String DTVALIDADE_ORCAMENTO_SIMPLES = "dtvalidade_orc";
	public static final String SEQ_ENDERECO_ORCAMENTO_SIMPLES = "seq_endereco";
	public static final String VLDESCONTO_ORCAMENTO_SIMPLES = "vldesconto_orc";
	public static final String PERCDESCONTO_ORCAMENTO_SIMPLES = "percdesconto_orc";
	public static final String VLACRECIMO_ORCAMENTO_SIMPLES = "vlacrecimo_orc";
	public static final String PERCACRECIMO_ORCAMENTO_SIMPLES = "percacrecimo_orc";
	public static final String CVTRANSNT_ORCAMENTO_SIMPLES = "cvtransnt";
	/**
	 * Column tipovenda_orc, the same name and integer type as TIPOVEND_PARAMWEB in parametros_web.
	 */
	public static final String TPVENDA_ORCAMENTO_SIMPLES = "tipovenda_orc";
	public static final String NUMERO_TRANS_ORCAMENTO_SIMPLES = "numero_trans";

	// Tabela ORCAMENTO_SIMPLES_ITENS
	public static final String TBL_ORCAMENTO_SIMPLES_ITENS = "orcamento_simples_itens";
	public static final String COD_EMPRESA_ORCAMENTO_SIMPLES_ITENS = "cod_empresa";
	public static final String COD_ORC_ORCAMENTO_SIMPLES_ITENS = "cod_orcamento";
	/**
	 * Item number within one orcamento; it is unique only together with cod_empresa and
	 * cod_orcamento.
	 */
	public static final String SEQUEN_ORCAMENTO_SIMPLES_ITENS = "sequen_iorc";
	public static final String COD_PRODUTO_ORCAMENTO_SIMPLES_ITENS = "cod_produto";
	public static final String COD_PRODUTOINFO_ORCAMENTO_SIMPLES_ITENS = "cod_produtoinfo";
	public static final String COD_TABELA_ORCAMENTO_SIMPLES_ITENS = "cod_tabela";
	public static final String QTDE_ORCAMENTO_SIMPLES_ITENS = "qtde_iorc";
	public static final String VALORUNITARIO_ORCAMENTO_SIMPLES_ITENS = "valorunitario_iorc";
	public static final String PERCDESCONTO__ORCAMENTO_SIMPLES_ITENS = "percdesconto_iorc";
	public static final String VLDESCACRE_ORCAMENTO_SIMPLES_ITENS = "vldescacre_iorc";
	public static final String VALORLIQUNITARIO_ORCAMENTO_SIMPLES_ITENS = "valorliqunitario";
	public static final String VALORTOTALITEM_ORCAMENTO_SIMPLES_ITENS = "valortotalitem_iorc";
	public static final String VALORTOTALBRUTO_ORCAMENTO_SIMPLES_ITENS = "valortotalbruto";
	public static final String DESCEXTRA1_ORCAMENTO_SIMPLES_ITENS = "descextra1_iorc";
	public static final String DESCEXTRA2_ORCAMENTO_SIMPLES_ITENS = "descextra2_iorc";
	public static final String DESCEXTRA3_ORCAMENTO_SIMPLES_ITENS = "descextra3_iorc";
	public static final String DESCEXTRA4_ORCAMENTO_SIMPLES_ITENS = "descextra4_iorc";
	public static final String DESCEXTRA5_ORCAMENTO_SIMPLES_ITENS = "descextra5_iorc";
	public static final String TIPODESC_ORCAMENTO_SIMPLES_ITENS = "tipodesc";
	public static final String VALORACRESCIMO_ORCAMENTO_SIMPLES_ITENS = "valor_acrescimo";
	public static final String VALORDESCONTO_ORCAMENTO_SIMPLES_ITENS = "valor_desconto";
	public static final String VALORLIQUNITARIO_R_ORCAMENTO_SIMPLES_ITENS = "valorliqunitario_r";
	public static final String VLTOTALITEM_IORC_R_ORCAMENTO_SIMPLES_ITENS = "vltotalitem_iorc_r";
	public static final String VALORFLEXIVEL_IORC_ORCAMENTO_SIMPLES_ITENS = "valorflexivel_iorc";

	/**
	 * SQLite applies type affinity instead of the declared sizes. varchar(n) becomes TEXT with no
	 * length check, and decimal(p,s) and date become NUMERIC. So values are neither truncated nor
	 * rounded to the stated size: a 100-character razaosocial is kept whole despite varchar(90).
	 */
	private static final String CREATE_CLIENTEFORN = "create table if not exists " +
			TBL_CLIENTEFORN + "( " +
			CODIGO_CLIENTEFORN + " integer not null primary key, " +
			TIPOFJ_CLIENTEFORN + " varchar(1), " +
			TIPOCAD_CLIENTEFORN + " varchar(1), " +
			NOME_CLIENTEFORN + " varchar(90), " +
			FANTASIA_CLIENTEFORN + " varchar(90), " +
			CNPJCPF_CLIENTEFORN + " varchar(14), " +
			CODVENDEDOR_CLIENTEFORN + " integer, " +
			SITUACAO_CLIENTEFORN + " varchar(1), " +
			DTCONSULTA_CLIENTEFORN + " date, " +
			USUARIOINC_CLIENTEFORN + " varchar(30), " +
			USUARIOALT_CLIENTEFORN + " varchar(30), " +
			CODTABELA_CLIENTEFORN + " integer, " +
			DIADASEMANA_CLIENTEFORN + " varchar(10), " +
			CODVENDEDOR2_CLIENTEFORN + " integer, " +
			CODVENDEDOR3_CLIENTEFORN + " integer, " +
			CODVENDEDOR4_CLIENTEFORN + " integer, " +
			ISENTOBLOQ_CLIENTEFORN + " varchar(1), " +
			LIMITECARENCIA_CLIENTEFORN + " integer, " +
			DTVENC_CLIENTEFORN + " date, " +
			LIMITECRED_CLIENTEFORN + " decimal(14,4)," +
			COD_ROTA_CLIENTEFORN+" integer);";

	/**
	 * Besides the primary key, sequencia is combined with tipoend in a UNIQUE clause. Since
	 * sequencia by itself is already the key, the pair can never repeat, and a second row with a
	 * used sequencia fails whatever its tipoend. The bracketed names in the constraint are literal
	 * text, so renaming a column constant also needs this text edited.
	 */
	private static final String CREATE_ENDERECOGERAL = "create table if not exists " + TBL_ENDERECOGERAL + "( " +
			SEQUENCIA_ENDERECOGERAL + " integer not null primary key, " +
			TIPOEND_ENDERECOGERAL + " varchar(1), " +
			CODENDCAD1_ENDERECOGERAL + " integer not null, " +
			CODENDCAD2_ENDERECOGERAL + " integer not null, " +
			INSCESTRG_ENDERECOGERAL + " varchar(18), " +
			ORGEXP_ENDERECOGERAL + " varchar(10), " +
			COMPLEMENTO_ENDERECOGERAL + " varchar(100), " +
			NUMERO_ENDERECOGERAL + " integer, " +
			FONE1_ENDERECOGERAL + " varchar(15), " +
			FONE2_ENDERECOGERAL + " varchar(15), " +
			CELULAR_ENDERECOGERAL + " varchar(15), " +
			EMAIL_ENDERECOGERAL + " varchar(100), " +
			INSCESTF_ENDERECOGERAL + " varchar(18), " +
			CODPAIS_ENDERECOGERAL + " integer not null, " +
			CODREGIAO_ENDERECOGERAL + " integer not null, " +
			CODEST_ENDERECOGERAL + " integer not null, " +
			UFEST_ENDERECOGERAL + " varchar(2), " +
			CODMUNICIPIO_ENDERECOGERAL + " integer not null, " +
			DESCRICMUN_ENDERECOGERAL + " varchar(50), " +
			DDD_ENDERECOGERAL + " integer, " +
			CEP_ENDERECOGERAL + " varchar(8), " +
			CODBAIRRO_ENDERECOGERAL + " integer, " +
			DESCRBAIRRO_ENDERECOGERAL + " varchar(60), " +
			CODLOGRAD_ENDERECOGERAL + " integer, " +
			DESCRICAO_ENDERECOGERAL + " varchar(80), " +
			"CONSTRAINT [PK_ENDERECOGERAL] UNIQUE([sequencia], [tipoend]) ON CONFLICT ABORT" + ");";

	/**
	 * One row per company code. statusest_emp and data_modificacao are declared here and also
	 * appended by criarCampos to tables created without them.
	 */
	private static final String CREATE_EMPRESA = "create table if not exists " + TBL_EMPRESA + "( " +
			CODIGO_EMPRESA + " integer not null primary key, " +
			RAZAOSOCIAL_EMPRESA + " varchar(50), " +
			NOMEFANTASIA_EMPRESA + " varchar(70), " +
			VERSAO_EXE_EMPRESA + " integer, " +
			DATA_ULT_MOV_EMPRESA + " date, " +
			CNPJ_EMPRESA + " varchar(14), " +
			PROG_EMISSAO + " varchar(20), " +
			STATUSEST_EMP + " varchar(1), " +
			DATA_MODIFICACAO+ " varchar(50)" +");";

	/**
	 * limitedesc_ven and limite_acrescimo are decimal(9,2). valorflexivel is decimal(18,4), the
	 * same type as valorflexivel_iorc in the item table.
	 */
	private static final String CREATE_VENDEDORES = "create table if not exists " + TBL_VENDEDORES + "( " +
			CODIGO_VENDEDORES + " integer not null primary key, " +
			NOME_VENDEDORES + " varchar(50), " +
			SENHA_VENDEDORES + " varchar(6), " +
			LIMITEDESC_VENDEDORES + " decimal(9,2), " +
			DTEXPIRA_VENDEDORES + " date, " +
			TABPED_WEB_1_VENDEDORES + " varchar(1), " +
			TABPED_WEB_2_VENDEDORES + " varchar(1), " +
			TABPED_WEB_3_VENDEDORES + " varchar(1), " +
			TABPED_WEB_4_VENDEDORES + " varchar(1), " +
			TABPED_WEB_5_VENDEDORES + " varchar(1), " +
			TABPED_WEB_6_VENDEDORES + " varchar(1), " +
			TABPED_WEB_7_VENDEDORES + " varchar(1), " +
			TABPED_WEB_8_VENDEDORES + " varchar(1), " +
			VALORFLEXIVEL_VENDEDORES + " decimal(18,4),"+
			BLOQUEIAV_VENDEDORES+ " varchar(1), "+
			SITUACAO_VENDEDORES+ " varchar(1),"+
			VERLOCALTODAS_VENDEDORES +" varchar(1),"+
			LIMITEACRES_VENDEDORES + " decimal(9,2),"+
			VERCUSTO_VENDEDORES +" varchar(1)" + ");";

	/**
	 * In every CREATE string, the last column ends without a comma before the closing parenthesis.
	 * Adding a column after it means moving the comma, or the statement fails when onCreate runs.
	 */
	private static final String CREATE_PARAMETROS_ESTOQUE = "create table if not exists " + TBL_PARAMETROS_ESTOQUE + "( " +
			COD_EMPRESA_PARAMETROS_ESTOQUE + " integer not null primary key, " +
			TABELAPAD_PARAMETROS_ESTOQUE + " integer, " +
			PROGRAMANFS_PARAMETROS_ESTOQUE + " varchar(10), " +
			MODIMPDESCEXTRAPRD_PARAMETROS_ESTOQUE + " varchar(1), " +
			DESCR_TAB_1_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_1_PARAMETROS_ESTOQUE + " date, " +
			DESCR_TAB_2_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_2_PARAMETROS_ESTOQUE + " date, " +
			DESCR_TAB_3_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_3_PARAMETROS_ESTOQUE + " date, " +
			DESCR_TAB_4_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_4_PARAMETROS_ESTOQUE + " date, " +
			DESCR_TAB_5_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_5_PARAMETROS_ESTOQUE + " date, " +
			DESCR_TAB_6_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_6_PARAMETROS_ESTOQUE + " date, " +
			DESCR_TAB_7_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_7_PARAMETROS_ESTOQUE + " date, " +
			DESCR_TAB_8_PARAMETROS_ESTOQUE + " varchar(30), " +
			VENC_TAB_8_PARAMETROS_ESTOQUE + " date " +
			");";

	private static final String CREATE_PARAMETROS_CADASTRO = "create table if not exists " + TBL_PARAMETROS_CADASTRO + "( " +
			COD_EMPRESA_PARAMETROS_CADASTRO + " integer not null primary key, " +
			PRODAUTM_PARAMETROS_CADASTRO + " varchar(1), " +
			UTIL_CLI_SIMPL_PARAMETROS_CADASTRO + " varchar(1), " +
			GRID_PRODUTO_PARAMETROS_CADASTRO + " varchar(1), " +
			DIASAPOSVENC_PARAMETROS_CADASTRO + " integer " +
			");";

	/**
	 * One-character flags plus codigoconsfinal as an integer and valor_minimo as decimal(15,2).
	 * criarCampos adds blo_mul_emb to older tables.
	 */
	private static final String CREATE_PARAMETROS_VENDAS = "create table if not exists " + TBL_PARAMETROS_VENDAS + "( " +
			COD_EMPRESA_PARAMETROS_VENDAS + " integer not null primary key, " +
			DIGITOSDECIMAIS_PARAMETROS_VENDAS + " varchar(1), " +
			QTDDECIMAIS_PARAMETROS_VENDAS + " varchar(1), " +
			CODIGOCONSFINAL_PARAMETROS_VENDAS + " integer, " +
			AGRUPAPROD_PARAMETROS_VENDAS + " varchar(1), " +
			ULT_FAT_MIN_PARAMETROS_VENDAS + " varchar(1), " +
			VALOR_MINIMO_PARAMETROS_VENDAS + " decimal(15,2), " +
			USATIPOPAGTO_PARAMETROS_VENDAS + " varchar(1), " +
			ALTERVLPR_PARAMETROS_VENDAS + " varchar(1), " +
			ALTERVLTOTAL_PARAMETROS_VENDAS + " varchar(1), " +
			DESCUNITV_PARAMETROS_VENDAS + " varchar(1), " +
			UTILIZAQUALDESCONTO_PARAMETROS_VENDAS + " varchar(1), " +
			BLOQUEIAV_PARAMETROS_VENDAS + " varchar(1), " +
			BLOQ_PROD_DUPLI_PARAMETROS_VENDAS + " varchar(1), " +
			BLOQ_MUL_EMB_PARAMETROS_VENDAS + " varchar(1) " +
			");";

	/**
	 * Apart from the integer key, every column is varchar(1), so each row holds one-character
	 * flags for one company.
	 */
	private static final String CREATE_PARAMETROS_WEB_TAB = "create table if not exists " + TBL_PARAMETROS_WEB_TAB + "( " +
			COD_EMPRESA_PARAMETROS_WEB_TAB + " integer not null primary key, " +
			BUSCAESTOQUE_PARAMETROS_WEB_TAB + " varchar(1), " +
			LIBERAONLINE_PARAMETROS_WEB_TAB + " varchar(1), " +
			BLOQUEIADIA_PARAMETROS_WEB_TAB + " varchar(1), " +
			BLQ_CLI_VEND_PARAMETROS_WEB_TAB + " varchar(1), " +
			VER_VENDA_PARAMETROS_WEB_TAB + " varchar(1), " +
			ULTPROMOCAO_PARAMETROS_WEB_TAB + " varchar(1), " +
			BLQ_CLI_VEND_MULT_PARAMETROS_WEB_TAB + " varchar(1), " +
			BLOQUEIAV_PARAMETROS_WEB_TAB + " varchar(1), " +
			VERCLIINATIVO_PARAMETROS_WEB_TAB + " varchar(1), " +
			TELASIMPLES_PARAMETROS_WEB_TAB + " varchar(1), " +
			ATIVAREFPROD_PARAMETROS_WEB_TAB + " varchar(1), " +
			CONSULTPADPROD_PARAMETROS_WEB_TAB + " varchar(1), " +
			ALTERVLPAR_PARAMETROS_WEB_TAB + " varchar(1), " +
			ENVIALOCAL_PARAMETROS_WEB_TAB + " varchar(1), " +
			SERVIDORWEB_PARAMETROS_WEB_TAB + " varchar(1), " +
			ULTVENCCRED_PARAMETROS_WEB_TAB + " varchar(1), " +
			BLQCLICONPAGTO_PARAMETROS_WEB_TAB + " varchar(1), " +
			ULTTELALIBFIN_PARAMETROS_WEB_TAB + " varchar(1), " +
			UTMOSTRACRED_PARAMETROS_WEB_TAB + " varchar(1), " +
			VERVECTOCLI_PARAMETROS_WEB_TAB + " varchar(1), " +
			UTNEGOCIACAO_PARAMETROS_WEB_TAB + " varchar(1), " +
			UTILFLEXIVEL_PARAMETROS_WEB_TAB + " varchar(1), " +
			BLQVENDAPENDENTE_PARAMETROS_WEB_TAB+ " varchar(1), " +
			UT_CODBARRA+" varchar(1), " +
			VER_DESCACRIMP_PARAMETROS_WEB_TAB + " varchar(1), " +
			REABRE_VENDA_PENDENTE_PARAMETROS_WEB_TAB+" varchar(1), " +
			VER_DESCACRIMPTOT_PARAMETROS_WEB_TAB+ " varchar(1)" +
			");";

	/**
	 * There is no key, so inserting the same product twice adds a second row rather than failing.
	 * prod_lancado is not declared here and comes only from criarCampos.
	 */
	private static final String CREATE_PRODUTO = "create table if not exists " + TBL_PRODUTO + "( " +
			COD_PRODUTO + " integer not null, " +
			COD_PRODUTOINFO_PRODUTO + " varchar(25), " +
			DESCRICAO_PRODUTO + " varchar(70), " +
			UNIDADE_PRODUTO + " varchar(3), " +
			DESCRICAOTIPO_PRODUTO + " varchar(30), " +
			EMBALAGEM_PRODUTO + " varchar(15), " +
			QTDEEMBALAGEM_PRODUTO + " decimal(15,3), " +
			LOCAL_INF_PRODUTO + " varchar(10), " +
			SITUACAO_INF_PRODUTO + " varchar(1), " +
			VALOR_TABELA_1_PRODUTO + " decimal(15,2), " +
			VALOR_TABELA_2_PRODUTO + " decimal(15,2), " +
			VALOR_TABELA_3_PRODUTO + " decimal(15,2), " +
			VALOR_TABELA_4_PRODUTO + " decimal(15,2), " +
			VALOR_TABELA_5_PRODUTO + " decimal(15,2), " +
			VALOR_TABELA_6_PRODUTO + " decimal(15,2), " +
			VALOR_TABELA_7_PRODUTO + " decimal(15,2), " +
			VALOR_TABELA_8_PRODUTO + " decimal(15,2), " +
			SALDOEST_PRODUTO + " decimal(15,4), " +
			DTCONSULTA_PRODUTO + " date, "+
			CODBARRA_PRO + " varchar(60), "+
			EAN_TRIB + " varchar(25), "+
			QTDEEMBSAIDA_PRODUTO + " decimal(10,3)," +
			CREPOSICAOINF_PRODUTO + " decimal(14,4)," +
			CMEDIOINF_PRODUTO + " decimal(14,4)" + ");";

	private static final String CREATE_PRODUTO_PROMOCAO = "create table if not exists " + TBL_PRODUTO_PROMOCAO + "( " +
			COD_EMPRESA_PRODUTO_PROMOCAO + " integer not null, " +
			COD_PRODUTO_PRODUTO_PROMOCAO + " integer not null primary key, " + //índice
			ULT_PROMOCAO_PRODUTO_PROMOCAO + " varchar(1), " +
			QUANTIDADE_PRODUTO_PROMOCAO + " decimal(10,4)," +
			DATA_VALIDADE_PRODUTO_PROMOCAO + " date, " +
			PERC_DESCONTO_PRODUTO_PROMOCAO + " decimal(6,2)," +
			VALOR_TABELA_PRODUTO_PROMOCAO + " decimal(14,7));";

	private static final String CREATE_CONDICAOPGTO = "create table if not exists " + TBL_CONDICAOPGTO + "( " +
			COD_CONDICAOPGTO + " integer not null primary key, " +
			DESCRICAO_CONDICAOPGTO + " varchar(60), " +
			TIPOPAG_CONDICAOPGTO + " varchar(1), " +
			SITUACAO_CONDICAOPGTO + " varchar(1)" + ");";

	/**
	 * Both columns are not null and unique as a pair. With ON CONFLICT ABORT, a duplicate pair
	 * aborts only the failing statement, and a plain SQLiteDatabase.insert reports it by returning
	 * -1.
	 */
	private static final String CREATE_TIPO_PAGTO_CONDPGTO = "create table if not exists " + TBL_TIPO_PAGTO_CONDPGTO + "( " +
			SEQUENCIA_TIPO_PAGTO_CONDPGTO + " integer not null, " +
			COD_CONDPGTO_TIPO_PAGTO_CONDPGTO + " integer not null, " +
			"CONSTRAINT [PK_TIPO_PAGTO_CONDPGTO] UNIQUE([sequencia], [cod_condpgto]) ON CONFLICT ABORT" + ");";

	/**
	 * sequencia is the key, and tipopagto must always be given because it is not null.
	 */
	private static final String CREATE_TIPO_PAGTO = "create table if not exists " + TBL_TIPO_PAGTO + "( " +
			SEQUENCIA_TIPO_PAGTO + " integer not null primary key, " +
			TIPOPAGTO_TIPO_PAGTO + " varchar(3) not null, " +
			DESCRICAO_TIPO_PAGTO + " varchar(50)," +
			TIPOPAG_TP_TIPO_PAGTO+" varchar(1) " +
			");";

	/**
	 * The unique key spans cod_cliente, sequencia and item, so the same item number may appear
	 * under different sequences of one client.
	 */
	private static final String CREATE_CLIENTEFORN_TIPO_PAGTO_ITENS = "create table if not exists " + TBL_CLIENTEFORN_TIPO_PAGTO_ITENS + "( " +
			COD_CLIENTE_CLIENTEFORN_TIPO_PAGTO_ITENS + " integer not null, " +
			SEQUENCIA_CLIENTEFORN_TIPO_PAGTO_ITENS + " integer not null, " +
			ITEM_CLIENTEFORN_TIPO_PAGTO_ITENS + " integer not null, " +
			PRIMARIO_T_CLIENTEFORN_TIPO_PAGTO_ITENS + " varchar(1)," +
			COD_CONDPGTO_CLIENTEFORN_TIPO_PAGTO_ITENS + " integer, " +
			"CONSTRAINT [PK_CLIENTEFORN_TIPO_PAGTO_ITENS] UNIQUE([cod_cliente], [sequencia], [item]) ON CONFLICT ABORT" +
			");";

	/**
	 * A client may have many due rows, told apart only by sequencial; vlaberto and the document
	 * columns are optional.
	 */
	private static final String CREATE_CLIENTEFORN_VENCTO = "create table if not exists " + TBL_CLIENTEFORN_VENCTO + "( " +
			CODCLI_CLIENTEFORN_VENCTO + " integer not null, " +
			SEQUEN_CLIENTEFORN_VENCTO + " integer not null, " +
			DTVENC_CLIENTEFORN_VENCTO + " date, " +
			TPDOCTXT_CLIENTEFORN_VENCTO + " varchar(20)," +
			DOCTXT_CLIENTEFORN_VENCTO + " varchar(20), " +
			VLABERTO_CLIENTEFORN_VENCTO + " decimal(14,4), " +
			"CONSTRAINT [PK_CLIENTEFORN_VENCTO] UNIQUE([cod_cliente], [sequencial]) ON CONFLICT ABORT" + ");";

	/**
	 * Unique per client and sequence; cod_condpgto and primario_t may be left null.
	 */
	private static final String CREATE_CLIENTEFORN_TIPO_PAGTO = "create table if not exists " + TBL_CLIENTEFORN_TIPO_PAGTO + "( " +
			COD_CLI_CLIENTEFORN_TIPO_PAGTO + " integer not null, " +
			SEQUENCIA_CLIENTEFORN_TIPO_PAGTO + " integer not null, " +
			COD_CONDPGTO_CLIENTEFORN_TIPO_PAGTO + " integer, " +
			PRIMARIO_T_CLIENTEFORN_TIPO_PAGTO + " varchar(1), " +
			"CONSTRAINT [PK_CLIENTEFORN_TIPO_PAGTO] UNIQUE([cod_cliente], [sequencia]) ON CONFLICT ABORT);";

	/**
	 * No key or unique constraint, so several rows may share a cod_empresa.
	 */
	private static final String CREATE_PARAMETROS_FINANCEIROS = "create table if not exists " + TBL_PARAMETROS_FINANCEIROS + "( " +
			CODEMP_PARAMETROS_FINANCEIROS + " integer not null, " +
			MULTA_PARAMETROS_FINANCEIROS + " decimal(14,4)," +
			JURO_PARAMETROS_FINANCEIROS + " decimal(14,4));";

	/**
	 * Like parametros_financeiros, this table has no key, so several rows may share a cod_empresa.
	 */
	private static final String CREATE_PARAMETROS_WEB = "create table if not exists " + TBL_PARAMETROS_WEB + "( " +
			CODEMP_PARAMWEB + " integer not null, " +
			TIPOVEND_PARAMWEB + " integer," +
			CODFORMAPGTO_PARAMWEB + " integer," +
			GERACOMCFO_PARAWEB + " varchar(1));";

	/**
	 * Every column except cod_bairro is not null, and no key is declared.
	 */
	private static final String CREATE_ROTA = "create table if not exists " + TBL_ROTA + "( " +
			COD_ROTA + " integer not null, " +
			SEQ_MUNIC_ROTA + " integer not null, " +
			DESC_ROTA + " varchar(60) not null, " +
			COD_PAIS_ROTA + " integer not null," +
			COD_REGIAO_ROTA + " integer not null, " +
			COD_EST_ROTA + " integer not null, " +
			COD_MUNICIPIO_ROTA + " integer not null, " +
			COD_BAIRRO_ROTA + " integer);";

	/**
	 * cod_orcamento alone is the primary key, so a code can't repeat even under different
	 * cod_empresa values. The unique pair at the end is therefore always met once the key is.
	 */
	private static final String CREATE_ORCAMENTO_SIMPLES = "create table if not exists " + TBL_ORCAMENTO_SIMPLES + "( " +
			COD_EMPRESA_ORCAMENTO_SIMPLES + " integer not null, " +
			COD_ORC_ORCAMENTO_SIMPLES + " integer not null primary key, " +
			COD_VENDEDOR1_ORCAMENTO_SIMPLES + " integer, " +
			DATA_ORCAMENTO_SIMPLES + " date, " +
			COD_CLIENTE_ORCAMENTO_SIMPLES + " integer, " +
			SITUACAO_ORCAMENTO_SIMPLES + " varchar(1), " +
			HORACRIADO_ORCAMENTO_SIMPLES + " varchar(5), " +
			HORAALTERADO_ORCAMENTO_SIMPLES + " varchar(5), " +
			TIPOPAGTO_ORCAMENTO_SIMPLES + " varchar(3), " +
			COD_CONDPGTO_ORCAMENTO_SIMPLES + " integer, " +
			TOTAL__ORCAMENTO_SIMPLES + " decimal(15,4), " +
			OUTROS_ORCAMENTO_SIMPLES + " decimal(15,4), " +
			FRETE_ORCAMENTO_SIMPLES + " decimal(15,4), " +
			OBSERVACAO1_ORCAMENTO_SIMPLES + " varchar(120), " +
			OBSERVACAO2_ORCAMENTO_SIMPLES + " varchar(120), " +
			DTVALIDADE_ORCAMENTO_SIMPLES + " date, " +
			SEQ_ENDERECO_ORCAMENTO_SIMPLES + " integer, " +
			VLDESCONTO_ORCAMENTO_SIMPLES + " decimal(15,4), " +
			PERCDESCONTO_ORCAMENTO_SIMPLES + " decimal(9,2), " +
			VLACRECIMO_ORCAMENTO_SIMPLES + " decimal(15,4), " +
			PERCACRECIMO_ORCAMENTO_SIMPLES + " decimal(9,2), "+
			CVTRANSNT_ORCAMENTO_SIMPLES+" varchar(1), "+
			TPVENDA_ORCAMENTO_SIMPLES+" integer, "+
			NUMERO_TRANS_ORCAMENTO_SIMPLES+" varchar(8), " +
			"CONSTRAINT [PK_ORCAMENTO_SIMPLES] UNIQUE([cod_empresa], [cod_orcamento]) ON CONFLICT ABORT" + ");";

	/**
	 * Rows are unique per company, orcamento and sequen_iorc. No foreign key or cascade is
	 * declared, so deleting an orcamento_simples row leaves its items in place unless they are
	 * deleted as well.
	 */
	private static final String CREATE_ORCAMENTO_SIMPLES_ITENS = "create table if not exists " + TBL_ORCAMENTO_SIMPLES_ITENS + "( " +
			COD_EMPRESA_ORCAMENTO_SIMPLES_ITENS + " integer not null, " +
			COD_ORC_ORCAMENTO_SIMPLES_ITENS + " integer not null, " +
			SEQUEN_ORCAMENTO_SIMPLES_ITENS + " integer not null, " +
			COD_PRODUTO_ORCAMENTO_SIMPLES_ITENS + " integer not null, " +
			COD_PRODUTOINFO_ORCAMENTO_SIMPLES_ITENS + " varchar(25), " +
			COD_TABELA_ORCAMENTO_SIMPLES_ITENS + " integer, " +
			QTDE_ORCAMENTO_SIMPLES_ITENS + " decimal(15,4), " +
			VALORUNITARIO_ORCAMENTO_SIMPLES_ITENS + " decimal(15,4), " +
			PERCDESCONTO__ORCAMENTO_SIMPLES_ITENS + " decimal(9,2), " +
			VLDESCACRE_ORCAMENTO_SIMPLES_ITENS + " decimal(15,4), " +
			VALORLIQUNITARIO_ORCAMENTO_SIMPLES_ITENS + " decimal(15,4), " +
			VALORTOTALITEM_ORCAMENTO_SIMPLES_ITENS + " decimal(15,4), " +
			VALORTOTALBRUTO_ORCAMENTO_SIMPLES_ITENS + " decimal(15,4), " +
			DESCEXTRA1_ORCAMENTO_SIMPLES_ITENS + " varchar(80), " +
			DESCEXTRA2_ORCAMENTO_SIMPLES_ITENS + " varchar(80), " +
			DESCEXTRA3_ORCAMENTO_SIMPLES_ITENS + " varchar(80), " +
			DESCEXTRA4_ORCAMENTO_SIMPLES_ITENS + " varchar(80), " +
			DESCEXTRA5_ORCAMENTO_SIMPLES_ITENS + " varchar(80), " +
			TIPODESC_ORCAMENTO_SIMPLES_ITENS + " varchar(1), " +
			VALORACRESCIMO_ORCAMENTO_SIMPLES_ITENS + " decimal(14,7), " +
			VALORDESCONTO_ORCAMENTO_SIMPLES_ITENS + " decimal(14,7), "+
			VALORLIQUNITARIO_R_ORCAMENTO_SIMPLES_ITENS+ " decimal(14,7), "+
			VLTOTALITEM_IORC_R_ORCAMENTO_SIMPLES_ITENS+ " decimal(14,7), "+
			VALORFLEXIVEL_IORC_ORCAMENTO_SIMPLES_ITENS+ " decimal(18,4), "+
			"CONSTRAINT [PK_ORCAMENTO_SIMPLES_ITENS] UNIQUE([cod_empresa], [cod_orcamento]," +
			"[sequen_iorc]) ON CONFLICT ABORT" + ");";

	/**
	 * The name passed on is an absolute path, which the helper opens as given rather than under
	 * the app's default database folder. caminho() runs first and creates the folder. Its result
	 * already ends in a separator, so the added "/" gives a doubled slash, which the file system
	 * reads as one; the path names the same file as localBD. Nothing is opened until
	 * getReadableDatabase or getWritableDatabase is called.
	 */
	public BaseDAO(Context context) {
		super(context, caminho() + "/" + DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Outcome of the most recent mkdirs call made by caminho, criarArquivo or lerArquivo; false
	 * means that call did not create the folder. It is not reset when the folder already exists,
	 * so it may still hold an earlier outcome or its default false.
	 */
	static boolean result;

	/**
	 * Returns the folder that holds lanvetra.db, ending in a separator, and creates the folder
	 * when missing. The constructor calls it before the helper opens the file.
	 */
	public static String caminho() {
		String destination;
		// From API 30 (R) the file goes under the hard-coded app-private DB_PATH. Below that it
		// goes in a LanveTra folder at the root of shared external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			destination = DB_PATH;
		} else {
			destination = Environment.getExternalStorageDirectory() + "/LanveTra/";
		}
		// mkdirs also builds missing parent folders, and its outcome is only stored in result. A
		// failure raises nothing here, so it shows up only when opening the database fails.
		File local = new File(destination);
		if (!local.exists()) {
			result = local.mkdirs();
		}
		return destination;
	}

    /**
     * Opens a second, independent connection to the helper's file with OPEN_READWRITE and without
     * CREATE_IF_NECESSARY. If the file does not exist yet, it throws an SQLiteException, so the
     * file must have been created first. It neither creates folders nor checks the schema version.
     * The caller owns the returned database and must close it, as criarCampos does.
     */
    public static SQLiteDatabase abreBanco() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            // Below API 30 this is the same LanveTra folder that caminho builds, but the folder is
            // not created here.
            return SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/LanveTra/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

	/**
	 * Builds the full file path the same way abreBanco does, without touching the file system or
	 * creating any folder.
	 */
	public static String localBD(){
		String localbd;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			localbd = DB_PATH + DATABASE_NAME;
		} else {
			localbd=Environment.getExternalStorageDirectory() + "/LanveTra/" + DATABASE_NAME;
		}
		return localbd;
	}

	/**
	 * Returns the directory for files the app writes and creates it when missing. Below R this is
	 * the root of external storage itself, not the LanveTra folder that holds the database.
	 */
	public static String criarArquivo(){
		String destination;
		// From API 30, this is a literal files folder under the same package path that DB_PATH
		// uses; it is not derived from DB_PATH.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			destination= "/data/data/br.com.lanvetra.UI/files/";
		}else {
			destination =Environment.getExternalStorageDirectory() + "/";
		}
		File local = new File(destination);
		if (!local.exists()) {
			result = local.mkdirs();
		}
		return destination;
	}

	/**
	 * Returns the folder files are read from and creates it when missing, in the same way as
	 * criarArquivo; below API 30 both return the root of external storage.
	 */
	public static String lerArquivo(){
		String destination;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			destination= "data/data/br.com.lanvetra.UI/files/";
		}else {
			destination =Environment.getExternalStorageDirectory() + "/";
		}
		File local = new File(destination);
		if (!local.exists()) {
			result = local.mkdirs();
		}
		return destination;
	}

	/**
	 * Runs each CREATE statement once. Since all use create table if not exists, running them on a
	 * file that already has some tables only adds the absent ones, which onUpgrade relies on. No
	 * foreign keys are declared, so the order only decides which statement fails first. Because
	 * the helper runs this inside its transaction, a failure leaves none of the tables created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CLIENTEFORN);
		db.execSQL(CREATE_ENDERECOGERAL);
		db.execSQL(CREATE_EMPRESA);
		db.execSQL(CREATE_VENDEDORES);
		db.execSQL(CREATE_PARAMETROS_ESTOQUE);
		db.execSQL(CREATE_PARAMETROS_CADASTRO);
		db.execSQL(CREATE_PARAMETROS_VENDAS);
		db.execSQL(CREATE_PARAMETROS_WEB_TAB);
		db.execSQL(CREATE_ORCAMENTO_SIMPLES);
		db.execSQL(CREATE_ORCAMENTO_SIMPLES_ITENS);
		db.execSQL(CREATE_TIPO_PAGTO);
		db.execSQL(CREATE_CLIENTEFORN_TIPO_PAGTO);
		db.execSQL(CREATE_CONDICAOPGTO);
		db.execSQL(CREATE_TIPO_PAGTO_CONDPGTO);
		db.execSQL(CREATE_PRODUTO);
		db.execSQL(CREATE_CLIENTEFORN_TIPO_PAGTO_ITENS);
		db.execSQL(CREATE_PRODUTO_PROMOCAO);
		db.execSQL(CREATE_CLIENTEFORN_VENCTO);
		db.execSQL(CREATE_PARAMETROS_FINANCEIROS);
		db.execSQL(CREATE_PARAMETROS_WEB);
		db.execSQL(CREATE_ROTA);
	}

	/**
	 * Ignores both version numbers and reruns onCreate, so missing tables appear but existing
	 * tables keep their old columns. Those columns are filled in by criarCampos, which the helper
	 * itself never calls. The throws clause names android.database.SQLException, an unchecked
	 * type.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			throws SQLException {
		onCreate(db); //Cria os novos objetos.
	}

	/**
	 * Must run after the file exists, since abreBanco can't create it; it uses its own connection
	 * and closes it at the end. On a file made by the current onCreate, only prod_lancado is
	 * missing. That ALTER succeeds, and every later ALTER fails with a duplicate-column error,
	 * skipping its UPDATE. On an older file, each absent column is added and its existing rows get
	 * the default. Running it a second time changes nothing.
	 */
	public static void criarCampos() { //acrescenta colunas novas; erros (ex.: coluna já existente) são ignorados
		// Any exception from abreBanco, such as a missing file, propagates from here, before any
		// try block.
		SQLiteDatabase db = abreBanco();
		try {
			// prod_lancado has no constant and is not in CREATE_PRODUTO, so this ALTER is the only
			// thing that adds it, and SQL that uses it must spell the name out.
			db.execSQL("alter table produto add column prod_lancado varchar(1);");
			// Runs only when the ALTER above succeeded, because a failed ALTER jumps to the catch;
			// this keeps a second run from overwriting stored values. No DEFAULT is declared, so
			// rows inserted later get NULL unless the insert names this column.
			db.execSQL("update produto set prod_lancado = 'N';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// statusest_emp is already in CREATE_EMPRESA. On files created with that statement
			// this ALTER fails, and the stored row values are kept.
			db.execSQL("alter table empresa add column statusest_emp varchar(1);");
			db.execSQL("update empresa set statusest_emp = 'A';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table empresa add column data_modificacao varchar(50);");
			db.execSQL("update empresa set data_modificacao = '';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table parametros_web_tab add column blq_venda_pendente varchar(1);");
			db.execSQL("update parametros_web_tab set blq_venda_pendente = 'N';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table vendedores add column bloqueiav_ven varchar(1);");
			db.execSQL("update vendedores set bloqueiav_ven = 'P';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table vendedores add column limite_acrescimo decimal(9,2);");
			// The quoted '0' goes into a decimal column, which has NUMERIC affinity, so SQLite
			// stores it as the integer 0 rather than as text.
			db.execSQL("update vendedores set limite_acrescimo = '0';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// CREATE_CLIENTEFORN already declares cod_rota, so this ALTER succeeds only on a
			// clienteforn table that was created without that column.
			db.execSQL("alter table clienteforn add column cod_rota integer;");
			// As with limite_acrescimo, the text '0' is stored as the integer 0 in this integer
			// column.
			db.execSQL("update clienteforn set cod_rota = '0';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table parametros_web_tab add column ut_codbarra varchar(1);");
			db.execSQL("update parametros_web_tab set ut_codbarra = 'N';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table produto add column codbarra_pro varchar(60);");
			// Existing rows get an empty string here. Rows inserted later without this column get
			// NULL, so both values can occur in codbarra_pro.
			db.execSQL("update produto set codbarra_pro = '';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table produto add column ean_trib varchar(25);");
			db.execSQL("update produto set ean_trib = '';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table condicaopgto add column situacao varchar(1);");
			db.execSQL("update condicaopgto set situacao = 'A';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table parametros_web_tab add column ver_descacrimp varchar(1);");
			db.execSQL("update parametros_web_tab set ver_descacrimp = 'S';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table parametros_web_tab add column reabre_venda_pendente varchar(1);");
			db.execSQL("update parametros_web_tab set reabre_venda_pendente = 'N';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table orcamento_simples add column numero_trans varchar(8);");
			// numero_trans starts as an empty string for orcamentos that existed when the column
			// was added, and as NULL for later rows that don't set it.
			db.execSQL("update orcamento_simples set numero_trans = '';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table parametros_web_tab add column ver_descacrimptot varchar(1);");
			db.execSQL("update parametros_web_tab set ver_descacrimptot = 'S';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table parametros_vendas add column blo_mul_emb varchar(1);");
			db.execSQL("update parametros_vendas set blo_mul_emb = 'N';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table produto add column qtde_emb_saida decimal(10,3);");
			db.execSQL("update produto set qtde_emb_saida = '0';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Targets parametros_web, not parametros_web_tab; geracomissao_cfo is the column that
			// GERACOMCFO_PARAWEB names.
			db.execSQL("alter table parametros_web add column geracomissao_cfo varchar(1);");
			db.execSQL("update parametros_web set geracomissao_cfo = 'S';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table vendedores add column ver_custo varchar(1);");
			db.execSQL("update vendedores set ver_custo = 'N';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table produto add column creposicao_inf decimal(14,4);");
			db.execSQL("update produto set creposicao_inf = '0';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("alter table produto add column cmedio_inf decimal(14,4);");
			db.execSQL("update produto set cmedio_inf = '0';");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Closes the connection opened by abreBanco. It is skipped only when abreBanco itself
		// threw, because every statement above sits in a try that catches Exception.
		db.close();
	}

}
