/*
 * Renders one stored order, read from orcamento_simples and orcamento_simples_itens in the local
 * SQLite database, as an A4 PDF written to FILE. gerarPDF drives everything: it loads settings
 * rows, opens the iText document, then calls addMetaData, addCabPage, one of six item-table
 * builders picked from the print model, grid and barcode settings, and addRodape, in that order.
 * The methods share state only through static fields, so addCabPage must run before addRodape,
 * which prints the totals, discount line and cancel mark that addCabPage leaves behind. Each
 * builder takes its own handle from BaseDAO.abreBanco and closes it before returning.
 */
package br.com.lanvetra.UTIL;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.lanvetra.DAO.BaseDAO;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every member is static and callers go through gerarPDF without creating an instance, so the
 * state below lives for the whole process and each new PDF overwrites what the previous run left
 * in the fields.
 */
public class OrcamentoPDF extends Activity{

    /**
     * Computed once when the class loads, from the directory text BaseDAO.criarArquivo returns
     * plus "pedido.pdf", so every generated PDF goes to the same path and replaces the previous
     * one.
     */
    private static final String FILE = BaseDAO.criarArquivo() + "pedido.pdf";
    /**
     * Times Roman 10-point bold, used for column headings, the company/number/date header row and
     * the fiscal notice in the footer.
     */
    private static final Font font12Bold = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.BOLD);
    /**
     * Times Roman 10-point regular, used for labels and every data value in the header, item rows
     * and totals.
     */
    private static final Font font12Normal = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);
    /**
     * Times Roman 20-point red, used only for the canceladoPed text in addRodape, which is empty
     * unless the order's situation is 9.
     */
    private static final Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 20,
            Font.NORMAL, BaseColor.RED);

    /**
     * Shared handle reassigned by gerarPDF, addCabPage and each item builder through
     * BaseDAO.abreBanco; addCabPage and the builders close it when they finish their queries.
     */
    static SQLiteDatabase database;
    /**
     * Cross-method state: the three gerarPDF arguments, settings flags read in gerarPDF (prodAut,
     * gridProd, testCodBarra, verDescAcreImp, verDescAcreImpTot, modDescExtra, recmodelo,
     * razaoEmpresa), header and total texts set by addCabPage for addRodape, and per-item scratch
     * texts overwritten on every item row.
     */
    static String canceladoPed, recCodOrc, recDigts, recQtdDec, descricaoDA, valorDescAcresc, totalOrcamento,
            dataOrc, txtCnpjCpf, formatCnpjCpf, recmodelo, formatDDD, formatCEP, prodAut, testCodBarra,
            stringQtd, codProdImp, codProdConsult, modDescExtra, verDescAcreImp, valorDA, vlTotalLiq,
            verDescAcreImpTot, valorUnit, valorTotal, gridProd, razaoEmpresa;

    /**
     * Reset to zero by gerarPDF, filled by addCabPage from outros_orc and frete_orc, then read by
     * addRodape to choose the Outros/Frete line, so a value from an earlier order cannot leak into
     * the next footer.
     */
    static double vlOutros = 0, vlFrete = 0;

    /**
     * Rebuilt inside the item builders whenever verDescAcreImp is "S"; when it is not, they keep
     * the last built cell but are never added to a table.
     */
    static PdfPCell desAcrProduto, descAcresCabCell;

    /**
     * Entry point. recCodOrc is the order code text placed into the order and item queries;
     * recDigts is the digit setting passed to formatVlrDigtsCPonto for unit prices; recQtdDec is
     * the same kind of setting used for quantities.
     */
    public static void gerarPDF (String recCodOrc, String recDigts, String recQtdDec){

        // Copied into statics because every later step receives only the Document and reads these
        // values from the class.
        OrcamentoPDF.recCodOrc = recCodOrc;
        OrcamentoPDF.recDigts = recDigts;
        OrcamentoPDF.recQtdDec = recQtdDec;
        // Cleared on every call because addCabPage sets canceladoPed only for situation 9 and
        // addRodape prints whatever is left here; without the reset a cancelled order would mark
        // the next PDF as cancelled too.
        canceladoPed = "";
        vlOutros = 0;
        vlFrete = 0;

        // This handle serves only the four settings queries below; addCabPage opens and assigns a
        // new one before reading the order.
        database = BaseDAO.abreBanco();

        // Each settings query reads only the first row of its table. These reads happen before the
        // try block, so an empty table or missing column throws straight to the caller and no file
        // is opened.
        Cursor cprodaut = database.rawQuery("select prodautom_par, grid_produto from parametros_cadastro", null);
        cprodaut.moveToFirst();
        // grid_produto "T" selects the layouts with a Tipo column; prodautom_par "S" makes item
        // rows print cod_produto instead of cod_produtoinfo.
        gridProd = cprodaut.getString(cprodaut.getColumnIndexOrThrow("grid_produto"));
        prodAut = cprodaut.getString(cprodaut.getColumnIndexOrThrow("prodautom_par"));
        cprodaut.close();

        // ut_codbarra picks which barcode column is printed ("T" uses ean_trib, "E" uses
        // codbarra_pro, "N" prints no barcode column); the two ver_ flags control the per-item
        // Desc/Acr column and whether totals show a discount or surcharge line.
        Cursor cp = database.rawQuery("select * from parametros_web_tab", null);
        cp.moveToFirst();
        testCodBarra = cp.getString(cp.getColumnIndexOrThrow("ut_codbarra"));
        verDescAcreImp = cp.getString(cp.getColumnIndexOrThrow("ver_descacrimp"));
        verDescAcreImpTot = cp.getString(cp.getColumnIndexOrThrow("ver_descacrimptot"));
        cp.close();

        // modimpdescextraprd equal to "1" suppresses the extra second row that item builders add
        // for a non-empty descextra1_iorc.
        Cursor cch = database.rawQuery("select modimpdescextraprd from parametros_estoque", null);
        cch.moveToFirst();
        modDescExtra = cch.getString(cch.getColumnIndexOrThrow("modimpdescextraprd"));
        cch.close();

        // prog_emissao holds the print model name that chooses the NACIONAL layouts and the two
        // models exempt from description truncation; rsocial_emp is printed in the header after
        // truncation to 35 characters.
        Cursor c = database.rawQuery("select * from empresa", null);
        c.moveToFirst();
        razaoEmpresa = c.getString(c.getColumnIndexOrThrow("rsocial_emp"));
        recmodelo = c.getString(c.getColumnIndexOrThrow("prog_emissao"));
        c.close();

        // iText subtracts margins from the page width, so negative side margins widen the content
        // area: A4 is 595 points wide, giving 595 + 50 + 50 = 695 points. Tables here keep the
        // PdfPTable default of 80 percent width, so each spans about 556 points, centered.
        Document document = new Document(PageSize.A4, -50f, -50f, 20f, 20f); // Diminui a margem lateral
        try {
            // Creates or overwrites the file at FILE; a missing directory makes FileOutputStream
            // throw FileNotFoundException, handled by the first catch below.
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();
            // Order is fixed: header, then items, then footer. addCabPage must come before
            // addRodape because it sets totalOrcamento, descricaoDA, valorDescAcresc, vlTotalLiq,
            // vlOutros, vlFrete and canceladoPed that the footer reads.
            addMetaData(document);
            addCabPage(document);
            // The NACIONAL tests come first, so for that model gridProd is ignored. Values outside
            // E, T and N fall through: with recmodelo NACIONAL, testCodBarra "X" and gridProd "T",
            // none of the first five tests match and addItens is used.
            if (recmodelo.equals("NACIONAL") && (testCodBarra.equals("E") || testCodBarra.equals("T"))) { //Aqui trata o modelo Nacional com E (codigo de barras empresa) ou T (codigo de barras tributario)
                addItensNacionalcodBarra(document);
            }else if(recmodelo.equals("NACIONAL") && testCodBarra.equals("N")){    //Aqui trata o modelo Nacional Nao imprime codigo de barras
                addItensNacional(document);
            } else if(gridProd.equals("T") && (testCodBarra.equals("E") || testCodBarra.equals("T"))) { // Aqui trata a impressão por tipo
                addItensModTipocodBarra(document);
            } else if(gridProd.equals("T") && testCodBarra.equals("N")) { // Aqui trata a impressão por tipo, nao imprime codigo de barras
                addItensModTipo(document);
            } else if(testCodBarra.equals("E") || testCodBarra.equals("T")) { //Aqui trata o modelo normal imprimindo o codigo de barras, seja na empresa(E) ou tributario(T)
                addItensCodBarra(document);
            } else {
                addItens(document);
            }
            // Rendered after the items so it appears below the last item row; iText flows it onto
            // a new page if the items fill the first one.
            addRodape(document);
            document.close();
            // Cleared after a successful close; on failure it keeps the value addCabPage set until
            // the next run overwrites it.
            vlTotalLiq = "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            Log.e("ERRO", String.valueOf(e.getMessage()));
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        } finally {
            if (document.isOpen()) {
                try {
                    document.close();
                } catch (Exception e) {
                    Log.e("ERRO", String.valueOf(e.getMessage()));
                }
            }
        }

    }

    /**
     * Sets the PDF title, author and creator entries shown in a viewer's document properties;
     * called right after open and before any content.
     */
    public static void addMetaData(Document document) {
        document.addTitle("PEDIDO PDF");
        document.addAuthor("ACME SOFTWARE");
        document.addCreator("ACME SOFTWARE");
    }

    /**
     * Builds the emission time from the device clock as H:MM:SS, used only in the footer's
     * signature row.
     */
    public static String getTime() {
        Calendar c = Calendar.getInstance();
        int getHour = c.get(Calendar.HOUR_OF_DAY);
        int getMinute = c.get(Calendar.MINUTE);
        int getSecond = c.get(Calendar.SECOND);

        // Initial values are overwritten in both branches below; they only hold a default before
        // the padding check.
        String minute = String.valueOf(getMinute);
        String iseg = String.valueOf(getSecond);

        String resultadoMin = "";
        String resultadoSeg = "";

        // Pads minutes 0 through 9 with a leading zero; hours are never padded.
        if(getMinute == 0 || getMinute == 1 || getMinute == 2 || getMinute == 3 || getMinute == 4 || getMinute == 5 || getMinute == 6 || getMinute == 7 || getMinute == 8 || getMinute == 9){
            resultadoMin = "0" + getMinute;
            minute = resultadoMin;
        }else{ minute = String.valueOf(getMinute); }

        // Same padding for seconds, so 9 hours, 5 minutes and 7 seconds becomes "9:05:07" while
        // 14:30:00 stays "14:30:00".
        if(getSecond == 0 || getSecond == 1 || getSecond == 2 || getSecond == 3 || getSecond == 4 || getSecond == 5 || getSecond == 6 || getSecond == 7 || getSecond == 8 || getSecond == 9){
            resultadoSeg = "0" + getSecond;
            iseg = resultadoSeg;
        }else{ iseg = String.valueOf(getSecond); }

        return getHour + ":" + minute + ":" + iseg ;
    }

    /**
     * Reads the order, its seller, payment terms and client, fills the static totals used by
     * addRodape, then adds two tables: a three-column company/number/date bar and a four-column
     * client block.
     */
    public static void addCabPage(Document document) throws DocumentException {
        // Cleared first so the branches below always start from empty; each branch assigns it
        // again.
        totalOrcamento = "";

        // New handle for this method, closed after the client query so the table building below
        // runs without an open database.
        database = BaseDAO.abreBanco();

        // Truncates the static itself, so the shortened name stays in razaoEmpresa until gerarPDF
        // reads the empresa row again.
        if(razaoEmpresa.length() > 35){
            razaoEmpresa = razaoEmpresa.substring(0,35);
        }

        // Reads only the first matching row; an order code with no row makes the getString calls
        // below throw, and gerarPDF's catch logs it.
        Cursor c = database.rawQuery("select * from orcamento_simples where cod_orcamento = " + recCodOrc, null);
        c.moveToFirst();
        // Converts the stored yyyy-MM-dd text into dd/MM/yyyy; if parsing fails the stack trace is
        // printed and dataOrc keeps the raw stored text, which is then printed as is.
        try { // Aqui tratando a data para formatar no modelo brasileiro
            dataOrc = c.getString(c.getColumnIndexOrThrow("data_orc"));
            SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatOut = new SimpleDateFormat("dd/MM/yyyy");
            Date date = formatIn.parse(dataOrc);
            if (date != null) {
                dataOrc = formatOut.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These ids feed the seller, payment condition and client lookups that follow; cod_cliente
        // is used for both the client row and its address row.
        long codcliente = c.getLong(c.getColumnIndexOrThrow("cod_cliente"));
        long codCondPagto = c.getLong(c.getColumnIndexOrThrow("cod_condpgto"));
        long codVendedor = c.getLong(c.getColumnIndexOrThrow("cod_vendedor1"));
        String obs = c.getString(c.getColumnIndexOrThrow("observacao1_orc"));
        long situacaoOrc = c.getLong(c.getColumnIndexOrThrow("situacao_orc"));
        double vlTotal = c.getDouble(c.getColumnIndexOrThrow("total_orc"));
        double vlDesconto = c.getDouble(c.getColumnIndexOrThrow("vldesconto_orc"));
        double vlAcrescimo = c.getDouble(c.getColumnIndexOrThrow("vlacrecimo_orc"));
        String tipoPagto = c.getString(c.getColumnIndexOrThrow("tipopagto"));
        // Stored in the statics so addRodape can show an Outros, Frete or combined line.
        vlOutros = c.getDouble(c.getColumnIndexOrThrow("outros_orc"));
        vlFrete = c.getDouble(c.getColumnIndexOrThrow("frete_orc"));
        c.close();

        // Only nome_ven is read; the name is later cut to 35 characters for the Vendedor row.
        Cursor cVen = database.rawQuery("select * from vendedores where cod_vendedor = " + codVendedor, null);
        cVen.moveToFirst();
        String nomeVendedor = cVen.getString(cVen.getColumnIndexOrThrow("nome_ven"));
        cVen.close();

        // Example: total_orc 110, outros 5, frete 5 gives totalLiquido 100. With a discount of 10
        // the Sub-Total shows 110; with a surcharge of 10 it shows 90. Adding back the discount or
        // subtracting the surcharge, plus outros and frete, returns to 110.
        double totalLiquido = vlTotal - vlOutros - vlFrete; // Descontando outros e frete
        // Total Líquido in the footer is formatted from total_orc itself, not from totalLiquido,
        // so in the example above it shows 110 in every case.
        vlTotalLiq = FormatarDataValores.formatVlrCPonto(vlTotal); // Formatando o valor do total liquido

        // With ver_descacrimptot not "S", the Sub-Total is totalLiquido and no discount or
        // surcharge line is printed even when the order has one.
        if (verDescAcreImpTot.equals("S")) { // Aqui identificando se tem desconto ou acrescimo para saber se vai imprimir
            // Discount is tested before surcharge, so an order with both nonzero shows only the
            // discount line and only the discount is added back into the Sub-Total.
            if (vlDesconto != 0){
                totalOrcamento = FormatarDataValores.formatVlrCPonto(totalLiquido + vlDesconto); // valor total do orcamento simples, descontando outros e frete e acrescentando desconto
                descricaoDA = "Desconto: ";
                valorDescAcresc = FormatarDataValores.formatVlrCPonto(vlDesconto);
            } else if (vlAcrescimo != 0){
                totalOrcamento = FormatarDataValores.formatVlrCPonto(totalLiquido - vlAcrescimo); // valor total do orcamento simples, descontando outros, frete e acrescimo
                descricaoDA = "Acréscimo: ";
                valorDescAcresc = FormatarDataValores.formatVlrCPonto(vlAcrescimo);
            } else {
                totalOrcamento = FormatarDataValores.formatVlrCPonto(totalLiquido); // valor total do orcamento simples, descontando outros e frete sem considerar desconto ou acrescimo
                descricaoDA = "";
                valorDescAcresc = "";
            }
        } else{
            totalOrcamento = FormatarDataValores.formatVlrCPonto(totalLiquido); // valor total do orcamento simples, descontando outros e frete sem considerar desconto ou acrescimo
            descricaoDA = "";
            valorDescAcresc = "";
        }

        String situacao;
        // Maps situacao_orc: 9 CANCELADO, 0 ABERTO, 8 PENDENTE, 2 CONVERTIDO, and any other number
        // GERADO. Only 9 also sets canceladoPed, which addRodape prints in large red text.
        if (situacaoOrc == 9){ // Vendo a situacao do orcamento se esta aberto, cancelado, convertido, ou gerado
            situacao = "CANCELADO";
            canceladoPed = "CANCELADO";
        }else{
            if(situacaoOrc == 0){
                situacao = "ABERTO";
            }else if(situacaoOrc == 8){
                situacao = "PENDENTE";
            }else if(situacaoOrc == 2){
                situacao = "CONVERTIDO";
            }else{
                situacao = "GERADO";
            }
        }

        // observacao1_orc may be null and Paragraph receives it directly, so null becomes empty
        // text here.
        if(obs == null){ obs = ""; }

        // Reads the first matching row's description; a condition code with no row makes getString
        // throw.
        Cursor cCond = database.rawQuery("select descricao from condicaopgto where cod_condpgto = " + codCondPagto, null);
        cCond.moveToFirst();
        String descCondPgto = cCond.getString(cCond.getColumnIndexOrThrow("descricao"));
        cCond.close();

        // Cut to 35 characters to fit the 55 percent value column of the client table.
        if(descCondPgto.length() > 35){
            descCondPgto = descCondPgto.substring(0,35);
        }

        // Uses a bound argument; String.valueOf passes a null tipopagto as the text "null". When
        // no row matches, the Forma Pgto value is left empty, and a match is cut to 13 characters.
        Cursor cTipoPgto = database.rawQuery("select descricao from tipo_pagto where tipopagto = ?",
                new String[]{String.valueOf(tipoPagto)});
        String descTipoPagto;
        if(cTipoPgto.moveToFirst()){
            descTipoPagto = cTipoPgto.getString(cTipoPgto.getColumnIndexOrThrow("descricao"));
            if(descTipoPagto.length() > 13){
                descTipoPagto = descTipoPagto.substring(0,13);
            }
        }else{
            descTipoPagto = "";
        }
        cTipoPgto.close();

        // Joins client and address rows by the same code and reads only the first combined row;
        // when the address table holds several rows for the client, the first one returned is
        // printed.
        Cursor ec = database.rawQuery("Select c.*, e.* from clienteforn c, enderecogeral e " +
                " where c.cod_cliente = " + codcliente + " and e.cod_endcad1 = " + codcliente, null);
        ec.moveToFirst();

        String razao = ec.getString(ec.getColumnIndexOrThrow("razaosocial"));
        String nomeFan = ec.getString(ec.getColumnIndexOrThrow("nomefant"));
        String cnpjCpf = ec.getString(ec.getColumnIndexOrThrow("cnpjcpf"));
        String ddd = ec.getString(ec.getColumnIndexOrThrow("ddd"));
        String fone = ec.getString(ec.getColumnIndexOrThrow("fone1"));
        String descEndereco = ec.getString(ec.getColumnIndexOrThrow("descricao"));
        String comple = ec.getString(ec.getColumnIndexOrThrow("complemento"));
        String bairro = ec.getString(ec.getColumnIndexOrThrow("descricao_bai"));
        String nume = ec.getString(ec.getColumnIndexOrThrow("numero"));
        String cidade = ec.getString(ec.getColumnIndexOrThrow("descric_mun"));
        String uf = ec.getString(ec.getColumnIndexOrThrow("uf_est"));
        String cep = ec.getString(ec.getColumnIndexOrThrow("cep"));
        String inscEst = ec.getString(ec.getColumnIndexOrThrow("inscestf"));
        String inscRG = ec.getString(ec.getColumnIndexOrThrow("inscestrg"));
        ec.close();
        // Closes this method's handle; the item builder reopens its own through BaseDAO.abreBanco.
        database.close();

        // Columns that can be null are replaced with empty text before their length check; razao,
        // ddd, nume, cidade and uf are measured directly, so a null in any of them throws
        // NullPointerException, caught and logged in gerarPDF.
        if(fone == null){
            fone = "";
        }

        // Each cap below keeps a value to one line in its column: 35 for names and address text,
        // 20 for bairro, 18 for city, 15 for number and phone, 8 for CEP digits, 2 for DDD and UF.
        if(razao.length() > 35){
            razao = razao.substring(0,35);
        }

        if(nomeFan == null){
            nomeFan = "";
        }else if( nomeFan.length() > 35){
            nomeFan = nomeFan.substring(0,35);
        }

        // Keeps only the first two characters so the DDD mask below can match exactly two digits.
        if(ddd.length()>2){ // Tratando o tamanho do ddd
            ddd = ddd.substring(0,2);
        }

        if(fone.length()>15){ // Tratando o tamanho do fone
            fone = fone.substring(0,15);
        }

        if(descEndereco == null){
            descEndereco = "";
        }else if(descEndereco.length() > 35){
            descEndereco = descEndereco.substring(0,35);
        }

        if(comple == null){
            comple = "";
        }else if(comple.length() > 35){
            comple = comple.substring(0,35);
        }

        if(bairro == null){
            bairro = "";
        }else if(bairro.length() > 20){
            bairro = bairro.substring(0,20);
        }

        if(nume.length() > 15){
            nume = nume.substring(0,15);
        }

        if(cidade.length() > 18){
            cidade = cidade.substring(0,18);
        }

        if(uf.length() > 2){
            uf = uf.substring(0,2);
        }

        if(cep == null){
            cep = "";
        }else if(cep.length() > 8){
            cep = cep.substring(0,8);
        }

        if(inscEst == null){
            inscEst = "";
        }else if(inscEst.length() > 18){
            inscEst = inscEst.substring(0,18);
        }

        if(inscRG == null){
            inscRG = "";
        }else if(inscRG.length() > 15){
            inscRG = inscRG.substring(0,15);
        }

        // Truncated to 14 characters before the length test, so a value of 15 or more characters
        // is treated as 14 and gets the CNPJ mask applied to its first 14.
        if (cnpjCpf == null){ cnpjCpf = ""; }
        if(cnpjCpf.length() > 14){ cnpjCpf = cnpjCpf.substring(0,14); }
        int tamDoc = cnpjCpf.length();
        String d = "";

        // An 11-character value gets the CPF mask, so 12345678901 becomes 123.456.789-01. The
        // regex matches digits only, so an 11-character value with punctuation passes through
        // unchanged.
        if(tamDoc ==11){
            txtCnpjCpf = "C.P.F.........:";
            d = cnpjCpf.replaceAll("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
            formatCnpjCpf = d;
        }else if(tamDoc == 14){
            txtCnpjCpf = "C.N.P.J......:";
            d = cnpjCpf.replaceAll("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
            formatCnpjCpf = d;
        }else{
            txtCnpjCpf = "C.P.F.........:";
            formatCnpjCpf = cnpjCpf;
        }

        // Wraps two digits in parentheses, so 47 becomes (47); a shorter or non-numeric DDD is
        // printed unchanged. It is joined with the phone in the Fone value.
        String descCond = ddd.replaceAll("(\\d{2})", "($1)");
        formatDDD = descCond;

        // Masks eight digits as NN.NNN-NNN, so 12345678 becomes 12.345-678; shorter values are
        // printed unchanged.
        String cepF = cep.replaceAll("(\\d{2})(\\d{3})(\\d{3})", "$1.$2-$3");
        formatCEP = cepF;

        // Seller name cut to 35 characters, the same cap as the client name, for the 55 percent
        // value column.
        String nomeVen;
        if (nomeVendedor.length()>35){
            nomeVen = nomeVendedor.substring(0,35);
        }else{
            nomeVen = nomeVendedor;
        }

        // Relative widths summing to 1.0 split about 556 points into 278, 83 and 195 points for
        // company name, order number and emission date.
        PdfPTable tbCabEmp = new PdfPTable(new float[] {0.5f, 0.15f, 0.35f});
        tbCabEmp.setHorizontalAlignment(Element.ALIGN_CENTER);

        // All three cells draw only a top border and a fixed 20-point height, so the bar is one
        // line with a rule above it.
        PdfPCell razaoEmp = new PdfPCell(new Paragraph(razaoEmpresa, font12Bold));
        razaoEmp.setHorizontalAlignment(Element.ALIGN_LEFT);
        razaoEmp.setBorder(Rectangle.TOP);
        razaoEmp.setFixedHeight(20f);
        PdfPCell numePed = new PdfPCell(new Paragraph("Nº: " + recCodOrc, font12Bold));
        numePed.setHorizontalAlignment(Element.ALIGN_RIGHT);
        numePed.setBorder(Rectangle.TOP);
        numePed.setFixedHeight(20f);
        PdfPCell dataEmi = new PdfPCell(new Paragraph("Data Emissão: " + dataOrc, font12Bold));
        dataEmi.setHorizontalAlignment(Element.ALIGN_RIGHT);
        dataEmi.setBorder(Rectangle.TOP);
        dataEmi.setFixedHeight(20f);

        tbCabEmp.addCell(razaoEmp);
        tbCabEmp.addCell(numePed);
        tbCabEmp.addCell(dataEmi);
        document.add(tbCabEmp);

        // Four columns: label, value, label, value. Relative widths 0.12, 0.55, 0.10 and 0.23 give
        // the client name and address most of the row.
        PdfPTable tbCabClie = new PdfPTable(new float[] {0.12f, 0.55f, 0.10f, 0.23f});
        tbCabClie.setHorizontalAlignment(Element.ALIGN_CENTER);
        tbCabClie.getDefaultCell().setBorder(Rectangle.UNDEFINED);

        // The first row's four cells draw a top border, giving a rule between the company bar and
        // the client block; the rest use no border.
        PdfPCell cliente = new PdfPCell(new Paragraph("Cliente...........:", font12Normal));
        cliente.setBorder(Rectangle.TOP);
        PdfPCell recCliente = new PdfPCell(new Paragraph(razao, font12Normal));
        recCliente.setBorder(Rectangle.TOP);

        PdfPCell nomeFantasia = new PdfPCell(new Paragraph("Fantasia.........:", font12Normal));
        nomeFantasia.setBorder(Rectangle.UNDEFINED);
        PdfPCell recNomeFantasia = new PdfPCell(new Paragraph(nomeFan, font12Normal));
        recNomeFantasia.setBorder(Rectangle.UNDEFINED);

        PdfPCell foneCli = new PdfPCell(new Paragraph("Fone..........:", font12Normal));
        foneCli.setBorder(Rectangle.UNDEFINED);
        PdfPCell recFoneCli = new PdfPCell(new Paragraph(formatDDD + " " + fone, font12Normal));
        recFoneCli.setBorder(Rectangle.UNDEFINED);

        PdfPCell CNPJCPF = new PdfPCell(new Paragraph(txtCnpjCpf, font12Normal));
        CNPJCPF.setBorder(Rectangle.TOP);
        PdfPCell recCNPJCPF = new PdfPCell(new Paragraph(formatCnpjCpf, font12Normal));
        recCNPJCPF.setBorder(Rectangle.TOP);

        PdfPCell inscEstCli = new PdfPCell(new Paragraph("I.E..............:", font12Normal));
        inscEstCli.setBorder(Rectangle.UNDEFINED);
        PdfPCell recInscEstCli = new PdfPCell(new Paragraph(inscEst, font12Normal));
        recInscEstCli.setBorder(Rectangle.UNDEFINED);

        PdfPCell enderecoCliente = new PdfPCell(new Paragraph("Endereço.......:", font12Normal));
        enderecoCliente.setBorder(Rectangle.UNDEFINED);
        PdfPCell recEndereco = new PdfPCell(new Paragraph(descEndereco + "    Nº: " + nume, font12Normal));
        recEndereco.setBorder(Rectangle.UNDEFINED);

        PdfPCell ComplemenCliente = new PdfPCell(new Paragraph("Complemento:", font12Normal));
        ComplemenCliente.setBorder(Rectangle.UNDEFINED);
        PdfPCell recComplemenCliente = new PdfPCell(new Paragraph(comple, font12Normal));
        recComplemenCliente.setBorder(Rectangle.UNDEFINED);

        PdfPCell bairroCliente = new PdfPCell(new Paragraph("Bairro........:", font12Normal));
        bairroCliente.setBorder(Rectangle.UNDEFINED);
        PdfPCell recBairro = new PdfPCell(new Paragraph(bairro, font12Normal));
        recBairro.setBorder(Rectangle.UNDEFINED);

        PdfPCell cidadeCliente = new PdfPCell(new Paragraph("Cidade...........:", font12Normal));
        cidadeCliente.setBorder(Rectangle.UNDEFINED);
        PdfPCell recCidade = new PdfPCell(new Paragraph(cidade + " - " + uf + "     CEP: " + formatCEP, font12Normal));
        recCidade.setBorder(Rectangle.UNDEFINED);

        PdfPCell vendedor = new PdfPCell(new Paragraph("Vendedor......:", font12Normal));
        vendedor.setBorder(Rectangle.UNDEFINED);
        PdfPCell recVendedor = new PdfPCell(new Paragraph(nomeVen, font12Normal));
        recVendedor.setBorder(Rectangle.UNDEFINED);

        PdfPCell RG = new PdfPCell(new Paragraph("R.G............:", font12Normal));
        RG.setBorder(Rectangle.UNDEFINED);
        PdfPCell recRG = new PdfPCell(new Paragraph(inscRG, font12Normal));
        recRG.setBorder(Rectangle.UNDEFINED);

        PdfPCell condpgto = new PdfPCell(new Paragraph("Cond. Pgto....:", font12Normal));
        condpgto.setBorder(Rectangle.UNDEFINED);
        PdfPCell recCondPgto = new PdfPCell(new Paragraph(descCondPgto, font12Normal));
        recCondPgto.setBorder(Rectangle.UNDEFINED);

        PdfPCell tipopagto = new PdfPCell(new Paragraph("Forma Pgto:", font12Normal));
        tipopagto.setBorder(Rectangle.UNDEFINED);
        PdfPCell recTipoPgto = new PdfPCell(new Paragraph(descTipoPagto, font12Normal));
        recTipoPgto.setBorder(Rectangle.UNDEFINED);

        PdfPCell situacaoPed = new PdfPCell(new Paragraph("Situação.....:", font12Normal));
        situacaoPed.setBorder(Rectangle.UNDEFINED);
        PdfPCell recSituacaoPed = new PdfPCell(new Paragraph(situacao, font12Normal));
        recSituacaoPed.setBorder(Rectangle.UNDEFINED);

        PdfPCell observacao = new PdfPCell(new Paragraph("Observação...:", font12Normal));
        observacao.setBorder(Rectangle.UNDEFINED);
        PdfPCell recObs = new PdfPCell(new Paragraph(obs, font12Normal));
        // Observation takes the remaining three columns after its label, so its text wraps across
        // almost the full width.
        recObs.setColspan(3);
        recObs.setBorder(Rectangle.UNDEFINED);

        // Spans all four columns with a 10-point height and only a bottom border, drawing the rule
        // that separates the client block from the item headings.
        PdfPCell espaco = new PdfPCell(new Paragraph("   ", font12Normal));
        espaco.setColspan(4);
        espaco.setFixedHeight(10f);
        espaco.setBorder(Rectangle.BOTTOM);

        // Cells fill the four-column grid left to right, two label/value pairs per row: client and
        // CPF/CNPJ, fantasy name and phone, address and bairro, complement and I.E., city and
        // R.G., payment condition and payment form.
        tbCabClie.addCell(cliente);
        tbCabClie.addCell(recCliente);
        tbCabClie.addCell(CNPJCPF);
        tbCabClie.addCell(recCNPJCPF);

        tbCabClie.addCell(nomeFantasia);
        tbCabClie.addCell(recNomeFantasia);
        tbCabClie.addCell(foneCli);
        tbCabClie.addCell(recFoneCli);

        tbCabClie.addCell(enderecoCliente);
        tbCabClie.addCell(recEndereco);
        tbCabClie.addCell(bairroCliente);
        tbCabClie.addCell(recBairro);

        tbCabClie.addCell(ComplemenCliente);
        tbCabClie.addCell(recComplemenCliente);
        tbCabClie.addCell(inscEstCli);
        tbCabClie.addCell(recInscEstCli);

        tbCabClie.addCell(cidadeCliente);
        tbCabClie.addCell(recCidade);
        tbCabClie.addCell(RG);
        tbCabClie.addCell(recRG);

        tbCabClie.addCell(condpgto);
        tbCabClie.addCell(recCondPgto);
        tbCabClie.addCell(tipopagto);
        tbCabClie.addCell(recTipoPgto);

        // Vendedor and Situação land in the same row because two pairs fill four columns, even
        // though they are added as separate groups.
        tbCabClie.addCell(vendedor);
        tbCabClie.addCell(recVendedor);

        tbCabClie.addCell(situacaoPed);
        tbCabClie.addCell(recSituacaoPed);
        // Observation plus its three-column value fills the next row, and the spacer fills a row
        // alone; adding or removing a cell above would shift every later pair.
        tbCabClie.addCell(observacao);
        tbCabClie.addCell(recObs);
        tbCabClie.addCell(espaco);

        document.add(tbCabClie);
    }

    /**
     * Layout with a barcode column, used when the model is not NACIONAL, grid_produto is not "T",
     * and ut_codbarra is "E" or "T". Heading and items are two tables with identical widths so
     * their columns line up.
     */
    public static void addItensCodBarra(Document document) throws DocumentException { // Aqui tratando a impressão do codigo de barras
        PdfPTable tbcab;
        // Both width sets sum to 1.21. With verDescAcreImp "S", an eight-column table gives the
        // description 0.43 of 1.21, about 35 percent; without it, seven columns and the
        // description absorbs the missing 0.10 share.
        if(verDescAcreImp.equals("S")) {
            tbcab = new PdfPTable(new float[]{0.13f, 0.43f, 0.18f, 0.06f, 0.09f, 0.1f, 0.1f,
                    0.12f});
        }else{
            tbcab = new PdfPTable(new float[]{0.13f, 0.53f, 0.18f, 0.06f, 0.09f, 0.1f,
                    0.12f});
        }
        tbcab.setHorizontalAlignment(Element.ALIGN_CENTER);

        // Headings use a fixed 20-point height and only a bottom border, producing one underlined
        // heading line.
        PdfPCell codprod = new PdfPCell(new Paragraph("Produto", font12Bold));
        codprod.setHorizontalAlignment(Element.ALIGN_LEFT);
        codprod.setFixedHeight(20f);
        codprod.setBorder(Rectangle.BOTTOM);

        PdfPCell desc = new PdfPCell(new Paragraph("Descrição", font12Bold));
        desc.setHorizontalAlignment(Element.ALIGN_LEFT);
        desc.setFixedHeight(20f);
        desc.setBorder(Rectangle.BOTTOM);

        PdfPCell codBar = new PdfPCell(new Paragraph("Cod. de barras", font12Bold));
        codBar.setHorizontalAlignment(Element.ALIGN_CENTER);
        codBar.setFixedHeight(20f);
        codBar.setBorder(Rectangle.BOTTOM);

        PdfPCell un = new PdfPCell(new Paragraph("Und", font12Bold));
        un.setHorizontalAlignment(Element.ALIGN_CENTER);
        un.setFixedHeight(20f);
        un.setBorder(Rectangle.BOTTOM);

        PdfPCell qtd = new PdfPCell(new Paragraph("Qtde", font12Bold));
        qtd.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtd.setFixedHeight(20f);
        qtd.setBorder(Rectangle.BOTTOM);

        // The Desc/Acr heading cell is built and added only when verDescAcreImp is "S", matching
        // the extra column in the widths above.
        if(verDescAcreImp.equals("S")) {
            descAcresCabCell = new PdfPCell(new Paragraph("Desc/Acr", font12Bold));
            descAcresCabCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            descAcresCabCell.setFixedHeight(20f);
            descAcresCabCell.setBorder(Rectangle.BOTTOM);
        }

        PdfPCell vlUNi = new PdfPCell(new Paragraph("Vl Unit", font12Bold));
        vlUNi.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlUNi.setFixedHeight(20f);
        vlUNi.setBorder(Rectangle.BOTTOM);

        PdfPCell vlTotal = new PdfPCell(new Paragraph("Vl Total", font12Bold));
        vlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlTotal.setFixedHeight(20f);
        vlTotal.setBorder(Rectangle.BOTTOM);

        tbcab.addCell(codprod);
        tbcab.addCell(desc);
        tbcab.addCell(codBar);
        tbcab.addCell(un);
        tbcab.addCell(qtd);
        if(verDescAcreImp.equals("S")) {
            tbcab.addCell(descAcresCabCell);
        }
        tbcab.addCell(vlUNi);
        tbcab.addCell(vlTotal);

        // Headings go in as a separate table before the items, so they print once and do not
        // repeat on later pages.
        document.add(tbcab);

        database = BaseDAO.abreBanco();

        // Items come in database order for the order code; each row below triggers its own product
        // lookup.
        Cursor ci = database.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + recCodOrc, null);
        PdfPTable tbit;
        if(verDescAcreImp.equals("S")) {
            tbit = new PdfPTable(new float[]{0.13f, 0.43f, 0.18f, 0.06f, 0.09f, 0.1f, 0.1f,
                    0.12f});
        }else{
            tbit = new PdfPTable(new float[]{0.13f, 0.53f, 0.18f, 0.06f, 0.09f, 0.1f,
                    0.12f});
        }
        tbit.setHorizontalAlignment(Element.ALIGN_CENTER);
        // With no item rows, moveToFirst leaves the cursor after the end, the loop does not run,
        // and an empty item table is added.
        ci.moveToFirst();

        while (!ci.isAfterLast()){

            // Printed code depends on prodautom_par; the product lookup always uses cod_produto
            // regardless of this setting.
            if(prodAut.equals("S")) {
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            }else{
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produtoinfo"));
            }

            // Long.parseLong throws NumberFormatException for non-numeric text or null, which
            // aborts the whole PDF through gerarPDF's catch.
            codProdConsult = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            long  recCodProdCon = Long.parseLong(codProdConsult);

            // Reads only the first matching product row; a code with no product row makes
            // getString throw.
            Cursor cpr = database.rawQuery("select descricao_pro, unidade_pro, ean_trib, codbarra_pro from produto where cod_produto = '"
                    + recCodProdCon + "'", null);

            cpr.moveToFirst();
            String recDescProduto = cpr.getString(cpr.getColumnIndexOrThrow("descricao_pro"));
            String recUn = cpr.getString(cpr.getColumnIndexOrThrow("unidade_pro"));
            cpr.moveToFirst();
            String codBarra;
            // Only E or T reach this method from gerarPDF, so one of the two columns is used; a
            // null barcode is turned into empty text further down.
            if(testCodBarra.equals("T")){
                codBarra = cpr.getString(cpr.getColumnIndexOrThrow("ean_trib"));
            }else if(testCodBarra.equals("E")){
                codBarra = cpr.getString(cpr.getColumnIndexOrThrow("codbarra_pro"));
            }
            else{
                codBarra ="";
            }
            cpr.close();

            // Reads both sets of unit and total values: the net ones and the _r ones, which the
            // branch below prefers when verDescAcreImpTot is "N".
            double qtdItem = ci.getDouble(ci.getColumnIndexOrThrow("qtde_iorc"));
            double percDesc = ci.getDouble(ci.getColumnIndexOrThrow("percdesconto_iorc"));
            double vlUni = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario"));
            double vlItem = ci.getDouble(ci.getColumnIndexOrThrow("valortotalitem_iorc"));
            double vlitemR = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario_r"));
            double vlitemRT = ci.getDouble(ci.getColumnIndexOrThrow("vltotalitem_iorc_r"));
            String descExtra = ci.getString(ci.getColumnIndexOrThrow("descextra1_iorc"));

            if(descExtra == null){
                descExtra = "";
            }

            if (codBarra == null){ codBarra = ""; }

            // Quantity formatted with the recQtdDec setting from the caller; prices further down
            // use recDigts for units and formatVlrCPonto for totals.
            stringQtd = FormatarDataValores.formatVlrDigtsCPonto(recQtdDec, qtdItem);

            // When verDescAcreImpTot is "N" and valorliqunitario_r is nonzero, the _r unit and
            // total print and Desc/Acr stays blank. Otherwise the net unit and total print with
            // percdesconto_iorc formatted and followed by "%". A zero _r value falls to the second
            // branch.
            if (verDescAcreImpTot.equals("N") && vlitemR != 0){ // Imprimir valores do item sem desconto ou acrescimo
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlitemR);
                valorDA = "";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlitemRT);
            } else{ // Imprimir valores do item com desconto ou acrescimo
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlUni);
                valorDA = FormatarDataValores.formatVlrCPonto(percDesc) + "%";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlItem);
            }

            // Product code cut to 8 characters to fit the 0.13 share.
            if(codProdImp.length()>8){ // Tratando o tamanho do codprod
                codProdImp = codProdImp.substring(0, 8);
            }

            // Description capped at 35 characters except for two named models, whose longer
            // descriptions wrap inside the cell and make that row taller.
            if(!recmodelo.equals("POLISUL") && !recmodelo.equals("FAL")) { // Alguns modelos de impressão não limitam a descrição do produto
                if (recDescProduto.length() > 35) { // Tratando o tamanho da descrição do produto
                    recDescProduto = recDescProduto.substring(0, 35);
                }
            }

            // Barcode capped at 20 characters for its 0.18 share.
            if(codBarra.length() >20){
                codBarra = codBarra.substring(0,20);
            }

            PdfPCell reCodProd = new PdfPCell(new Paragraph(codProdImp, font12Normal));
            reCodProd.setHorizontalAlignment(Element.ALIGN_LEFT);
            reCodProd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recdesc = new PdfPCell(new Paragraph(recDescProduto, font12Normal));
            recdesc.setHorizontalAlignment(Element.ALIGN_LEFT);
            recdesc.setBorder(Rectangle.UNDEFINED);

            PdfPCell recCodBar = new PdfPCell(new Paragraph(codBarra, font12Normal));
            recCodBar.setHorizontalAlignment(Element.ALIGN_CENTER);
            recCodBar.setBorder(Rectangle.UNDEFINED);

            PdfPCell recUnCell = new PdfPCell(new Paragraph(recUn, font12Normal));
            recUnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recUnCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recQtd = new PdfPCell(new Paragraph(stringQtd, font12Normal));
            recQtd.setHorizontalAlignment(Element.ALIGN_CENTER);
            recQtd.setBorder(Rectangle.UNDEFINED);

            // Built only when the column exists, so the row has the same number of cells as the
            // table has columns.
            if(verDescAcreImp.equals("S")) {
                desAcrProduto = new PdfPCell(new Paragraph(valorDA, font12Normal));
                desAcrProduto.setHorizontalAlignment(Element.ALIGN_CENTER);
                desAcrProduto.setBorder(Rectangle.UNDEFINED);
            }

            PdfPCell recVlUni = new PdfPCell(new Paragraph(valorUnit, font12Normal));
            recVlUni.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlUni.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlTotal = new PdfPCell(new Paragraph(valorTotal, font12Normal));
            recVlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell rdescExtra = new PdfPCell(new Paragraph(descExtra,font12Normal));
            rdescExtra.setHorizontalAlignment(Element.ALIGN_LEFT);
            rdescExtra.setBorder(Rectangle.UNDEFINED);

            // One empty cell instance is added several times to pad the extra row; adding the same
            // PdfPCell repeatedly is allowed by iText.
            PdfPCell vazio = new PdfPCell(new Paragraph("", font12Normal));
            vazio.setHorizontalAlignment(Element.ALIGN_LEFT);
            vazio.setBorder(Rectangle.UNDEFINED);

            // Cells wrap by the table's column count, so a row must supply exactly that many
            // cells: seven, plus Desc/Acr when enabled.
            tbit.addCell(reCodProd);
            tbit.addCell(recdesc);
            tbit.addCell(recCodBar);
            tbit.addCell(recUnCell);
            tbit.addCell(recQtd);
            if(verDescAcreImp.equals("S")) {
                tbit.addCell(desAcrProduto);
            }
            tbit.addCell(recVlUni);
            tbit.addCell(recVlTotal);
            // Adds a second row with the extra description under the description column: one pad,
            // the text, then five pads, plus one more when Desc/Acr exists, totalling seven or
            // eight cells to match the columns.
            if (!modDescExtra.equals("1")) {
                if (!descExtra.equals("")) { // Linha extra com a descrição extra do item
                    tbit.addCell(vazio);
                    tbit.addCell(rdescExtra);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    if(verDescAcreImp.equals("S")) {
                        tbit.addCell(vazio);
                    }
                }
            }
            // Advances to the next item; the loop ends when the cursor moves past the last row.
            ci.moveToNext();
        }
        // The cursor and handle are closed before the table is added, since all cell content was
        // already copied into the table.
        ci.close();
        database.close();
        document.add(tbit);
    }

    /**
     * Layout without barcode or type columns, the final fallback in gerarPDF. Both width sets sum
     * to 1.00: the description gets 43 percent with Desc/Acr or 51 percent without.
     */
    public static void addItens(Document document) throws DocumentException {
        PdfPTable tbcab;
        if(verDescAcreImp.equals("S")) {
            tbcab = new PdfPTable(new float[]{0.13f, 0.43f, 0.05f, 0.09f, 0.08f, 0.1f,
                    0.12f});
        }else{
            tbcab = new PdfPTable(new float[]{0.13f, 0.51f, 0.05f, 0.09f, 0.1f,
                    0.12f});
        }
        tbcab.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell codprod = new PdfPCell(new Paragraph("Produto", font12Bold));
        codprod.setHorizontalAlignment(Element.ALIGN_LEFT);
        codprod.setFixedHeight(20f);
        codprod.setBorder(Rectangle.BOTTOM);

        PdfPCell desc = new PdfPCell(new Paragraph("Descrição", font12Bold));
        desc.setHorizontalAlignment(Element.ALIGN_LEFT);
        desc.setFixedHeight(20f);
        desc.setBorder(Rectangle.BOTTOM);

        PdfPCell un = new PdfPCell(new Paragraph("Und", font12Bold));
        un.setHorizontalAlignment(Element.ALIGN_CENTER);
        un.setFixedHeight(20f);
        un.setBorder(Rectangle.BOTTOM);

        PdfPCell qtd = new PdfPCell(new Paragraph("Qtde", font12Bold));
        qtd.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtd.setFixedHeight(20f);
        qtd.setBorder(Rectangle.BOTTOM);

        if(verDescAcreImp.equals("S")) {
            descAcresCabCell = new PdfPCell(new Paragraph("Desc/Acr", font12Bold));
            descAcresCabCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            descAcresCabCell.setFixedHeight(20f);
            descAcresCabCell.setBorder(Rectangle.BOTTOM);
        }

        PdfPCell vlUNi = new PdfPCell(new Paragraph("Vl Unit", font12Bold));
        vlUNi.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlUNi.setFixedHeight(20f);
        vlUNi.setBorder(Rectangle.BOTTOM);

        PdfPCell vlTotal = new PdfPCell(new Paragraph("Vl Total", font12Bold));
        vlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlTotal.setFixedHeight(20f);
        vlTotal.setBorder(Rectangle.BOTTOM);

        tbcab.addCell(codprod);
        tbcab.addCell(desc);
        tbcab.addCell(un);
        tbcab.addCell(qtd);
        if(verDescAcreImp.equals("S")) {
            tbcab.addCell(descAcresCabCell);
        }
        tbcab.addCell(vlUNi);
        tbcab.addCell(vlTotal);

        document.add(tbcab);

        // Opens a fresh handle because addCabPage closed the previous one.
        database = BaseDAO.abreBanco();

        Cursor ci = database.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + recCodOrc, null);
        PdfPTable tbit;
        if(verDescAcreImp.equals("S")) {
            tbit = new PdfPTable(new float[]{0.13f, 0.43f, 0.05f, 0.09f, 0.08f, 0.1f,
                    0.12f});
        }else{
            tbit = new PdfPTable(new float[]{0.13f, 0.51f, 0.05f, 0.09f, 0.1f,
                    0.12f});
        }
        tbit.setHorizontalAlignment(Element.ALIGN_CENTER);
        ci.moveToFirst();

        while (!ci.isAfterLast()){
            // Printed code follows prodautom_par; the product lookup still uses cod_produto parsed
            // as a number.
            if(prodAut.equals("S")) {
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            }else{
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produtoinfo"));
            }

            codProdConsult = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            long  recCodProdCon = Long.parseLong(codProdConsult);

            // Fetches only description and unit since this layout prints no barcode or type.
            Cursor cpr = database.rawQuery("select descricao_pro, unidade_pro from produto where cod_produto = '"
                    + recCodProdCon + "'", null);

            cpr.moveToFirst();
            String recDescProduto = cpr.getString(cpr.getColumnIndexOrThrow("descricao_pro"));
            String recUn = cpr.getString(cpr.getColumnIndexOrThrow("unidade_pro"));
            cpr.close();

            double qtdItem = ci.getDouble(ci.getColumnIndexOrThrow("qtde_iorc"));
            double percDesc = ci.getDouble(ci.getColumnIndexOrThrow("percdesconto_iorc"));
            double vlUni = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario"));
            double vlItem = ci.getDouble(ci.getColumnIndexOrThrow("valortotalitem_iorc"));
            double vlitemR = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario_r"));
            double vlitemRT = ci.getDouble(ci.getColumnIndexOrThrow("vltotalitem_iorc_r"));

            String descExtra = ci.getString(ci.getColumnIndexOrThrow("descextra1_iorc"));

            if(descExtra == null){
                descExtra = "";
            }

            // Same price rules as the barcode layout: the _r values without a Desc/Acr text when
            // verDescAcreImpTot is "N" and valorliqunitario_r is nonzero, otherwise net values
            // with the percentage.
            stringQtd = FormatarDataValores.formatVlrDigtsCPonto(recQtdDec, qtdItem);

            if (verDescAcreImpTot.equals("N") && vlitemR != 0){ // Imprimir valores do item sem desconto ou acrescimo
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlitemR);
                valorDA = "";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlitemRT);
            } else{ // Imprimir valores do item com desconto ou acrescimo
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlUni);
                valorDA = FormatarDataValores.formatVlrCPonto(percDesc) + "%";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlItem);
            }

            if(codProdImp.length()>8){ // Tratando o tamanho do codprod
                codProdImp = codProdImp.substring(0, 8);
            }

            // Same 35-character cap and the same two exempt models as the other standard layouts.
            if(!recmodelo.equals("POLISUL") && !recmodelo.equals("FAL")) { // Alguns modelos de impressão não limitam a descrição do produto
                if (recDescProduto.length() > 35) { // Tratando o tamanho da descrição do produto
                    recDescProduto = recDescProduto.substring(0, 35);
                }
            }

            PdfPCell reCodProd = new PdfPCell(new Paragraph(codProdImp, font12Normal));
            reCodProd.setHorizontalAlignment(Element.ALIGN_LEFT);
            reCodProd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recdesc = new PdfPCell(new Paragraph(recDescProduto, font12Normal));
            recdesc.setHorizontalAlignment(Element.ALIGN_LEFT);
            recdesc.setBorder(Rectangle.UNDEFINED);

            PdfPCell recUnCell = new PdfPCell(new Paragraph(recUn, font12Normal));
            recUnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recUnCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recQtd = new PdfPCell(new Paragraph(stringQtd, font12Normal));
            recQtd.setHorizontalAlignment(Element.ALIGN_CENTER);
            recQtd.setBorder(Rectangle.UNDEFINED);

            if(verDescAcreImp.equals("S")) {
                desAcrProduto = new PdfPCell(new Paragraph(valorDA, font12Normal));
                desAcrProduto.setHorizontalAlignment(Element.ALIGN_CENTER);
                desAcrProduto.setBorder(Rectangle.UNDEFINED);
            }

            PdfPCell recVlUni = new PdfPCell(new Paragraph(valorUnit, font12Normal));
            recVlUni.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlUni.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlTotal = new PdfPCell(new Paragraph(valorTotal, font12Normal));
            recVlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell rdescExtra = new PdfPCell(new Paragraph(descExtra,font12Normal));
            rdescExtra.setHorizontalAlignment(Element.ALIGN_LEFT);
            rdescExtra.setBorder(Rectangle.UNDEFINED);

            PdfPCell vazio = new PdfPCell(new Paragraph("", font12Normal));
            vazio.setHorizontalAlignment(Element.ALIGN_LEFT);
            vazio.setBorder(Rectangle.UNDEFINED);

            // Six cells per row, seven with Desc/Acr, matching the widths chosen above.
            tbit.addCell(reCodProd);
            tbit.addCell(recdesc);
            tbit.addCell(recUnCell);
            tbit.addCell(recQtd);
            if(verDescAcreImp.equals("S")) {
                tbit.addCell(desAcrProduto);
            }
            tbit.addCell(recVlUni);
            tbit.addCell(recVlTotal);
            // Extra row: one pad, the extra description, four pads, plus one with Desc/Acr, so six
            // or seven cells.
            if (!modDescExtra.equals("1")) {
                if (!descExtra.equals("")) { // Linha extra com a descrição extra do item
                    tbit.addCell(vazio);
                    tbit.addCell(rdescExtra);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    if(verDescAcreImp.equals("S")) {
                        tbit.addCell(vazio);
                    }
                }
            }
            ci.moveToNext();
        }
        ci.close();
        database.close();

        document.add(tbit);
    }

    /**
     * Type layout with barcode, used when the model is not NACIONAL, grid_produto is "T" and
     * ut_codbarra is "E" or "T". Both width sets sum to 1.20: nine columns with Desc/Acr, eight
     * without, the description share growing from 0.25 to 0.35.
     */
    public static void addItensModTipocodBarra(Document document) throws DocumentException {
        PdfPTable tbcab;
        if(verDescAcreImp.equals("S")) {
            tbcab = new PdfPTable(new float[]{0.13f, 0.25f, 0.18f, 0.13f, 0.09f, 0.09f, 0.1f,
                    0.12f, 0.11f});
        }else{
            tbcab = new PdfPTable(new float[]{0.13f, 0.35f, 0.18f, 0.13f, 0.09f, 0.09f,
                    0.12f, 0.11f});
        }
        tbcab.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell codprod = new PdfPCell(new Paragraph("Produto", font12Bold));
        codprod.setHorizontalAlignment(Element.ALIGN_LEFT);
        codprod.setFixedHeight(20f);
        codprod.setBorder(Rectangle.BOTTOM);

        PdfPCell desc = new PdfPCell(new Paragraph("Descrição", font12Bold));
        desc.setHorizontalAlignment(Element.ALIGN_LEFT);
        desc.setFixedHeight(20f);
        desc.setBorder(Rectangle.BOTTOM);

        PdfPCell codBar = new PdfPCell(new Paragraph("Cod. de barras", font12Bold));
        codBar.setHorizontalAlignment(Element.ALIGN_CENTER);
        codBar.setFixedHeight(20f);
        codBar.setBorder(Rectangle.BOTTOM);

        PdfPCell tipo = new PdfPCell(new Paragraph("Tipo", font12Bold));
        tipo.setHorizontalAlignment(Element.ALIGN_CENTER);
        tipo.setFixedHeight(20f);
        tipo.setBorder(Rectangle.BOTTOM);

        PdfPCell un = new PdfPCell(new Paragraph("Und", font12Bold));
        un.setHorizontalAlignment(Element.ALIGN_CENTER);
        un.setFixedHeight(20f);
        un.setBorder(Rectangle.BOTTOM);

        PdfPCell qtd = new PdfPCell(new Paragraph("Qtde", font12Bold));
        qtd.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtd.setFixedHeight(20f);
        qtd.setBorder(Rectangle.BOTTOM);

        if(verDescAcreImp.equals("S")) {
            descAcresCabCell = new PdfPCell(new Paragraph("Desc/Acr", font12Bold));
            descAcresCabCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            descAcresCabCell.setFixedHeight(20f);
            descAcresCabCell.setBorder(Rectangle.BOTTOM);
        }

        PdfPCell vlUNi = new PdfPCell(new Paragraph("Vl Unit", font12Bold));
        vlUNi.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlUNi.setFixedHeight(20f);
        vlUNi.setBorder(Rectangle.BOTTOM);

        PdfPCell vlTotal = new PdfPCell(new Paragraph("Vl Total", font12Bold));
        vlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlTotal.setFixedHeight(20f);
        vlTotal.setBorder(Rectangle.BOTTOM);

        tbcab.addCell(codprod);
        tbcab.addCell(desc);
        tbcab.addCell(codBar);
        tbcab.addCell(tipo);
        tbcab.addCell(un);
        tbcab.addCell(qtd);
        if(verDescAcreImp.equals("S")) {
            tbcab.addCell(descAcresCabCell);
        }
        tbcab.addCell(vlUNi);
        tbcab.addCell(vlTotal);
        document.add(tbcab);

        database = BaseDAO.abreBanco();

        // Reads ut_codbarra again from parametros_web_tab into a local value instead of using
        // testCodBarra; it decides which barcode column is printed.
        Cursor tipoCod = database.rawQuery("select ut_codBarra from parametros_web_tab", null);
        tipoCod.moveToFirst();
        String tipoCodBarra = tipoCod.getString(tipoCod.getColumnIndexOrThrow("ut_codbarra"));
        tipoCod.close();

        Cursor ci = database.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + recCodOrc, null);
        PdfPTable tbit;
        if(verDescAcreImp.equals("S")) {
            tbit = new PdfPTable(new float[]{0.13f, 0.25f, 0.18f, 0.13f, 0.09f, 0.09f, 0.1f,
                    0.12f, 0.11f});
        }else{
            tbit = new PdfPTable(new float[]{0.13f, 0.35f, 0.18f, 0.13f, 0.09f, 0.09f,
                    0.12f, 0.11f});
        }
        tbit.setHorizontalAlignment(Element.ALIGN_CENTER);
        ci.moveToFirst();

        while (!ci.isAfterLast()){

            if(prodAut.equals("S")) {
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            }else{
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produtoinfo"));
            }

            codProdConsult = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            long  recCodProdCon = Long.parseLong(codProdConsult);

            // Adds descricao_tip to the lookup for the Tipo column.
            Cursor cpr = database.rawQuery("select descricao_pro, descricao_tip, unidade_pro, ean_trib, codbarra_pro from produto where cod_produto = '"
                    + recCodProdCon + "'", null);

            cpr.moveToFirst();
            String codBarra;

            // "T" reads ean_trib and "E" reads codbarra_pro; any other value prints no barcode
            // text.
            if(tipoCodBarra.equals("T")){
                codBarra = cpr.getString(cpr.getColumnIndexOrThrow("ean_trib"));
            }else if(tipoCodBarra.equals("E")){
                codBarra = cpr.getString(cpr.getColumnIndexOrThrow("codbarra_pro"));
            }else{
                codBarra = "";
            }

            String recDescProduto = cpr.getString(cpr.getColumnIndexOrThrow("descricao_pro"));
            String recTipo = cpr.getString(cpr.getColumnIndexOrThrow("descricao_tip"));
            String recUn = cpr.getString(cpr.getColumnIndexOrThrow("unidade_pro"));
            cpr.close();

            double qtdItem = ci.getDouble(ci.getColumnIndexOrThrow("qtde_iorc"));
            double percDesc = ci.getDouble(ci.getColumnIndexOrThrow("percdesconto_iorc"));
            double vlUni = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario"));
            double vlItem = ci.getDouble(ci.getColumnIndexOrThrow("valortotalitem_iorc"));
            double vlitemR = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario_r"));
            double vlitemRT = ci.getDouble(ci.getColumnIndexOrThrow("vltotalitem_iorc_r"));
            String descExtra = ci.getString(ci.getColumnIndexOrThrow("descextra1_iorc"));

            if(descExtra == null){
                descExtra = "";
            }

            if (codBarra == null){ codBarra = ""; }

            stringQtd = FormatarDataValores.formatVlrDigtsCPonto(recQtdDec, qtdItem);

            // Same choice between _r values and net values with a percentage as the other layouts.
            if (verDescAcreImpTot.equals("N") && vlitemR != 0){ // Imprimir valores do item sem desconto ou acrescimo
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlitemR);
                valorDA = "";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlitemRT);
            } else{
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlUni);
                valorDA = FormatarDataValores.formatVlrCPonto(percDesc) + "%";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlItem);
            }

            // Type text may be null; it becomes empty, or is cut to 7 characters for the 0.13
            // share.
            if(recTipo == null){ // Tratando o tamanho do recTipo
                recTipo = "";
            }else if(recTipo.length()>7){
                recTipo = recTipo.substring(0,7);
            }

            if(codProdImp.length()>8){ // Tratando o tamanho do codprod
                codProdImp = codProdImp.substring(0, 8);
            }

            // The description cap is 27 here, not 35, because the barcode and type columns take
            // space from it; the two exempt models still print it in full.
            if (!recmodelo.equals("POLISUL") && !recmodelo.equals("FAL")) { // Imprimir com, no maximo, 27 caracteres a descricao do produto, exceto em alguns modelos de impressão
                if (recDescProduto.length() > 27) {
                    recDescProduto = recDescProduto.substring(0, 27);
                }
            }

            if(codBarra.length() >20){
                codBarra = codBarra.substring(0,20);
            }

            PdfPCell reCodProd = new PdfPCell(new Paragraph(codProdImp, font12Normal));
            reCodProd.setHorizontalAlignment(Element.ALIGN_LEFT);
            reCodProd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recdesc = new PdfPCell(new Paragraph(recDescProduto, font12Normal));
            recdesc.setHorizontalAlignment(Element.ALIGN_LEFT);
            recdesc.setBorder(Rectangle.UNDEFINED);

            PdfPCell recCodBar = new PdfPCell(new Paragraph(codBarra, font12Normal));
            recCodBar.setHorizontalAlignment(Element.ALIGN_CENTER);
            recCodBar.setBorder(Rectangle.UNDEFINED);

            PdfPCell recTipoCell = new PdfPCell(new Paragraph(recTipo, font12Normal));
            recTipoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recTipoCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recUnCell = new PdfPCell(new Paragraph(recUn, font12Normal));
            recUnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recUnCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recQtd = new PdfPCell(new Paragraph(stringQtd, font12Normal));
            recQtd.setHorizontalAlignment(Element.ALIGN_CENTER);
            recQtd.setBorder(Rectangle.UNDEFINED);

            if(verDescAcreImp.equals("S")) {
                desAcrProduto = new PdfPCell(new Paragraph(valorDA, font12Normal));
                desAcrProduto.setHorizontalAlignment(Element.ALIGN_CENTER);
                desAcrProduto.setBorder(Rectangle.UNDEFINED);
            }

            PdfPCell recVlUni = new PdfPCell(new Paragraph(valorUnit, font12Normal));
            recVlUni.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlUni.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlTotal = new PdfPCell(new Paragraph(valorTotal, font12Normal));
            recVlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell rdescExtra = new PdfPCell(new Paragraph(descExtra,font12Normal));
            rdescExtra.setHorizontalAlignment(Element.ALIGN_LEFT);
            rdescExtra.setBorder(Rectangle.UNDEFINED);

            PdfPCell vazio = new PdfPCell(new Paragraph("", font12Normal));
            vazio.setHorizontalAlignment(Element.ALIGN_LEFT);
            vazio.setBorder(Rectangle.UNDEFINED);

            // Eight cells per row, nine with Desc/Acr, in heading order.
            tbit.addCell(reCodProd);
            tbit.addCell(recdesc);
            tbit.addCell(recCodBar);
            tbit.addCell(recTipoCell);
            tbit.addCell(recUnCell);
            tbit.addCell(recQtd);
            if(verDescAcreImp.equals("S")) {
                tbit.addCell(desAcrProduto);
            }
            tbit.addCell(recVlUni);
            tbit.addCell(recVlTotal);
            // Extra row: one pad, the extra description, six pads, plus one with Desc/Acr, giving
            // eight or nine cells to match the columns.
            if (!modDescExtra.equals("1")) {
                if (!descExtra.equals("")) { // Linha extra com a descrição extra do item
                    tbit.addCell(vazio);
                    tbit.addCell(rdescExtra);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    if(verDescAcreImp.equals("S")) {
                        tbit.addCell(vazio);
                    }
                }
            }
            ci.moveToNext();
        }
        ci.close();
        database.close();
        document.add(tbit);
    }

    /**
     * Type layout without barcode, used when the model is not NACIONAL, grid_produto is "T" and
     * ut_codbarra is "N". Both width sets sum to 1.01: eight columns with Desc/Acr, seven without.
     */
    public static void addItensModTipo(Document document) throws DocumentException {
        PdfPTable tbcab;
        if(verDescAcreImp.equals("S")) {
            tbcab = new PdfPTable(new float[]{0.13f, 0.34f, 0.11f, 0.05f, 0.09f, 0.08f, 0.1f,
                    0.11f});
        }else{
            tbcab = new PdfPTable(new float[]{0.13f, 0.42f, 0.11f, 0.05f, 0.09f, 0.1f,
                    0.11f});
        }
        tbcab.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell codprod = new PdfPCell(new Paragraph("Produto", font12Bold));
        codprod.setHorizontalAlignment(Element.ALIGN_LEFT);
        codprod.setFixedHeight(20f);
        codprod.setBorder(Rectangle.BOTTOM);

        PdfPCell desc = new PdfPCell(new Paragraph("Descrição", font12Bold));
        desc.setHorizontalAlignment(Element.ALIGN_LEFT);
        desc.setFixedHeight(20f);
        desc.setBorder(Rectangle.BOTTOM);

        PdfPCell tipo = new PdfPCell(new Paragraph("Tipo", font12Bold));
        tipo.setHorizontalAlignment(Element.ALIGN_CENTER);
        tipo.setFixedHeight(20f);
        tipo.setBorder(Rectangle.BOTTOM);

        PdfPCell un = new PdfPCell(new Paragraph("Und", font12Bold));
        un.setHorizontalAlignment(Element.ALIGN_CENTER);
        un.setFixedHeight(20f);
        un.setBorder(Rectangle.BOTTOM);

        PdfPCell qtd = new PdfPCell(new Paragraph("Qtde", font12Bold));
        qtd.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtd.setFixedHeight(20f);
        qtd.setBorder(Rectangle.BOTTOM);

        if(verDescAcreImp.equals("S")) {
            descAcresCabCell = new PdfPCell(new Paragraph("Desc/Acr", font12Bold));
            descAcresCabCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            descAcresCabCell.setFixedHeight(20f);
            descAcresCabCell.setBorder(Rectangle.BOTTOM);
        }

        PdfPCell vlUNi = new PdfPCell(new Paragraph("Vl Unit", font12Bold));
        vlUNi.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlUNi.setFixedHeight(20f);
        vlUNi.setBorder(Rectangle.BOTTOM);

        PdfPCell vlTotal = new PdfPCell(new Paragraph("Vl Total", font12Bold));
        vlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlTotal.setFixedHeight(20f);
        vlTotal.setBorder(Rectangle.BOTTOM);

        tbcab.addCell(codprod);
        tbcab.addCell(desc);
        tbcab.addCell(tipo);
        tbcab.addCell(un);
        tbcab.addCell(qtd);
        if(verDescAcreImp.equals("S")) {
            tbcab.addCell(descAcresCabCell);
        }
        tbcab.addCell(vlUNi);
        tbcab.addCell(vlTotal);

        document.add(tbcab);

        database = BaseDAO.abreBanco();

        Cursor ci = database.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + recCodOrc, null);
        PdfPTable tbit;
        if(verDescAcreImp.equals("S")) {
            tbit = new PdfPTable(new float[]{0.13f, 0.34f, 0.11f, 0.05f, 0.09f, 0.08f, 0.1f,
                    0.11f});
        }else{
            tbit = new PdfPTable(new float[]{0.13f, 0.42f, 0.11f, 0.05f, 0.09f, 0.1f,
                    0.11f});
        }
        tbit.setHorizontalAlignment(Element.ALIGN_CENTER);
        ci.moveToFirst();

        while (!ci.isAfterLast()){

            if(prodAut.equals("S")) {
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            }else{
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produtoinfo"));
            }

            codProdConsult = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            long  recCodProdCon = Long.parseLong(codProdConsult);

            // Lookup by cod_produto for description, type and unit only.
            Cursor cpr = database.rawQuery("select descricao_pro, descricao_tip, unidade_pro from produto where cod_produto = '"
                    + recCodProdCon + "'", null);

            cpr.moveToFirst();
            String recDescProduto = cpr.getString(cpr.getColumnIndexOrThrow("descricao_pro"));
            String recTipo = cpr.getString(cpr.getColumnIndexOrThrow("descricao_tip"));
            String recUn = cpr.getString(cpr.getColumnIndexOrThrow("unidade_pro"));
            cpr.close();

            double qtdItem = ci.getDouble(ci.getColumnIndexOrThrow("qtde_iorc"));
            double percDesc = ci.getDouble(ci.getColumnIndexOrThrow("percdesconto_iorc"));
            double vlUni = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario"));
            double vlItem = ci.getDouble(ci.getColumnIndexOrThrow("valortotalitem_iorc"));
            double vlitemR = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario_r"));
            double vlitemRT = ci.getDouble(ci.getColumnIndexOrThrow("vltotalitem_iorc_r"));
            String descExtra = ci.getString(ci.getColumnIndexOrThrow("descextra1_iorc"));

            if(descExtra == null){
                descExtra = "";
            }

            stringQtd = FormatarDataValores.formatVlrDigtsCPonto(recQtdDec, qtdItem);
            // Same choice between _r values and net values with a percentage as the other layouts.
            if (verDescAcreImpTot.equals("N") && vlitemR != 0){ // Imprimir valores do item sem desconto ou acrescimo
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlitemR);
                valorDA = "";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlitemRT);
            } else{
                valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlUni);
                valorDA = FormatarDataValores.formatVlrCPonto(percDesc) + "%";
                valorTotal = FormatarDataValores.formatVlrCPonto(vlItem);
            }

            // Type text becomes empty when null, or is cut to 7 characters.
            if(recTipo == null){ // Tratando o tamanho do recTipo
                recTipo = "";
            }else if(recTipo.length()>7){
                recTipo = recTipo.substring(0,7);
            }

            if(codProdImp.length()>8){ // Tratando o tamanho do codprod
                codProdImp = codProdImp.substring(0, 8);
            }

            // Same 27-character cap as the other type layout, with the same two models exempt.
            if (!recmodelo.equals("POLISUL") && !recmodelo.equals("FAL")){ // Imprimir com, no maximo, 27 caracteres a descricao do produto, exceto em alguns modelos de impressão
                if (recDescProduto.length() > 27) {
                    recDescProduto = recDescProduto.substring(0, 27);
                }
            }

            PdfPCell reCodProd = new PdfPCell(new Paragraph(codProdImp, font12Normal));
            reCodProd.setHorizontalAlignment(Element.ALIGN_LEFT);
            reCodProd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recdesc = new PdfPCell(new Paragraph(recDescProduto, font12Normal));
            recdesc.setHorizontalAlignment(Element.ALIGN_LEFT);
            recdesc.setBorder(Rectangle.UNDEFINED);

            PdfPCell recTipoCell = new PdfPCell(new Paragraph(recTipo, font12Normal));
            recTipoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recTipoCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recUnCell = new PdfPCell(new Paragraph(recUn, font12Normal));
            recUnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recUnCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recQtd = new PdfPCell(new Paragraph(stringQtd, font12Normal));
            recQtd.setHorizontalAlignment(Element.ALIGN_CENTER);
            recQtd.setBorder(Rectangle.UNDEFINED);

            if(verDescAcreImp.equals("S")) {
                desAcrProduto = new PdfPCell(new Paragraph(valorDA, font12Normal));
                desAcrProduto.setHorizontalAlignment(Element.ALIGN_CENTER);
                desAcrProduto.setBorder(Rectangle.UNDEFINED);
            }

            PdfPCell recVlUni = new PdfPCell(new Paragraph(valorUnit, font12Normal));
            recVlUni.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlUni.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlTotal = new PdfPCell(new Paragraph(valorTotal, font12Normal));
            recVlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell rdescExtra = new PdfPCell(new Paragraph(descExtra,font12Normal));
            rdescExtra.setHorizontalAlignment(Element.ALIGN_LEFT);
            rdescExtra.setBorder(Rectangle.UNDEFINED);

            PdfPCell vazio = new PdfPCell(new Paragraph("", font12Normal));
            vazio.setHorizontalAlignment(Element.ALIGN_LEFT);
            vazio.setBorder(Rectangle.UNDEFINED);

            // Seven cells per row, eight with Desc/Acr.
            tbit.addCell(reCodProd);
            tbit.addCell(recdesc);
            tbit.addCell(recTipoCell);
            tbit.addCell(recUnCell);
            tbit.addCell(recQtd);
            if(verDescAcreImp.equals("S")) {
                tbit.addCell(desAcrProduto);
            }
            tbit.addCell(recVlUni);
            tbit.addCell(recVlTotal);
            // Extra row: one pad, the extra description, five pads, plus one with Desc/Acr, giving
            // seven or eight cells.
            if (!modDescExtra.equals("1")) {
                if (!descExtra.equals("")) { // Linha extra com a descrição extra do item
                    tbit.addCell(vazio);
                    tbit.addCell(rdescExtra);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    if(verDescAcreImp.equals("S")) {
                        tbit.addCell(vazio);
                    }
                }
            }
            ci.moveToNext();
        }
        ci.close();
        database.close();
        document.add(tbit);
    }

    /**
     * NACIONAL layout with barcode, used when ut_codbarra is "E" or "T". It has no Desc/Acr column
     * and always prints net values: seven columns with relative widths summing to 1.20.
     */
    public static void addItensNacionalcodBarra(Document document) throws DocumentException {
        PdfPTable tbcab = new PdfPTable(new float[]{0.15f, 0.45f,0.2f, 0.06f, 0.10f, 0.12f,
                0.12f});
        tbcab.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell codprod = new PdfPCell(new Paragraph("Produto", font12Bold));
        codprod.setHorizontalAlignment(Element.ALIGN_LEFT);
        codprod.setFixedHeight(20f);
        codprod.setBorder(Rectangle.BOTTOM);

        PdfPCell desc = new PdfPCell(new Paragraph("Descrição", font12Bold));
        desc.setHorizontalAlignment(Element.ALIGN_LEFT);
        desc.setFixedHeight(20f);
        desc.setBorder(Rectangle.BOTTOM);

        PdfPCell codBar = new PdfPCell(new Paragraph("Cod. de barras", font12Bold));
        codBar.setHorizontalAlignment(Element.ALIGN_CENTER);
        codBar.setFixedHeight(20f);
        codBar.setBorder(Rectangle.BOTTOM);

        PdfPCell un = new PdfPCell(new Paragraph("Und", font12Bold));
        un.setHorizontalAlignment(Element.ALIGN_CENTER);
        un.setFixedHeight(20f);
        un.setBorder(Rectangle.BOTTOM);

        PdfPCell qtd = new PdfPCell(new Paragraph("Qtde", font12Bold));
        qtd.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtd.setFixedHeight(20f);
        qtd.setBorder(Rectangle.BOTTOM);

        PdfPCell vlUNi = new PdfPCell(new Paragraph("Vl Unit", font12Bold));
        vlUNi.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlUNi.setFixedHeight(20f);
        vlUNi.setBorder(Rectangle.BOTTOM);

        PdfPCell vlTotal = new PdfPCell(new Paragraph("Vl Total", font12Bold));
        vlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlTotal.setFixedHeight(20f);
        vlTotal.setBorder(Rectangle.BOTTOM);

        tbcab.addCell(codprod);
        tbcab.addCell(desc);
        tbcab.addCell(codBar);
        tbcab.addCell(un);
        tbcab.addCell(qtd);
        tbcab.addCell(vlUNi);
        tbcab.addCell(vlTotal);

        document.add(tbcab);

        database = BaseDAO.abreBanco();

        Cursor ci = database.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + recCodOrc, null);

        // Reads ut_codbarra again into a local value, which decides the barcode column for each
        // item below.
        Cursor tipoCod = database.rawQuery("select ut_codBarra from parametros_web_tab", null);
        tipoCod.moveToFirst();
        String tipoCodBarra = tipoCod.getString(tipoCod.getColumnIndexOrThrow("ut_codbarra"));
        tipoCod.close();

        PdfPTable tbit = new PdfPTable(new float[]{0.15f, 0.45f,0.2f, 0.06f, 0.10f, 0.12f,
                0.12f});
        tbit.setHorizontalAlignment(Element.ALIGN_CENTER);

        ci.moveToFirst();

        while (!ci.isAfterLast()) {

            if(prodAut.equals("S")) {
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            }else{
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produtoinfo"));
            }

            codProdConsult = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            long  recCodProdCon = Long.parseLong(codProdConsult);

            Cursor cpr = database.rawQuery("select descricao_pro, unidade_pro, ean_trib, codbarra_pro from produto where cod_produto = '"
                    + recCodProdCon + "'", null);

            cpr.moveToFirst();

            String codBarra;
            // "T" reads ean_trib, "E" reads codbarra_pro; otherwise the barcode is empty.
            if(tipoCodBarra.equals("T")){
                codBarra = cpr.getString(cpr.getColumnIndexOrThrow("ean_trib"));
            }else if(tipoCodBarra.equals("E")){
                codBarra = cpr.getString(cpr.getColumnIndexOrThrow("codbarra_pro"));
            }else{
                codBarra = "";
            }

            String recDescProduto = cpr.getString(cpr.getColumnIndexOrThrow("descricao_pro"));
            String recUn = cpr.getString(cpr.getColumnIndexOrThrow("unidade_pro"));

            cpr.close();

            // Only net unit and total are read; percentage and _r values are not used in this
            // layout, so verDescAcreImpTot has no effect here.
            double qtdItem = ci.getDouble(ci.getColumnIndexOrThrow("qtde_iorc"));
            double vlUni = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario"));
            double vlItem = ci.getDouble(ci.getColumnIndexOrThrow("valortotalitem_iorc"));

            String descExtra = ci.getString(ci.getColumnIndexOrThrow("descextra1_iorc"));

            if(descExtra == null){
                descExtra = "";
            }

            if(codBarra == null){
                codBarra = "";
            }

            //Preenchendo as variaveis globais
            stringQtd = FormatarDataValores.formatVlrDigtsCPonto(recQtdDec, qtdItem);
            // Unit price formatted with the recDigts setting; the total uses formatVlrCPonto
            // without a digit setting.
            valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlUni);
            valorTotal = FormatarDataValores.formatVlrCPonto(vlItem);

            // Tratando o tamanho do codprod
            if(codProdImp.length()>8){
                codProdImp = codProdImp.substring(0, 8);
            }

            // Imprimir com, no maximo, 35 caracteres a descricao do produto, exceto em alguns modelos de impressão
            if(!recmodelo.equals("POLISUL") && !recmodelo.equals("FAL")) {
                if (recDescProduto.length() > 35) {
                    recDescProduto = recDescProduto.substring(0, 35);
                }
            }

            // Barcode cut to 20 characters for its 0.2 share.
            if(codBarra.length() >20){
                codBarra = codBarra.substring(0,20);
            }

            PdfPCell reCodProd = new PdfPCell(new Paragraph(codProdImp, font12Normal));
            reCodProd.setHorizontalAlignment(Element.ALIGN_LEFT);
            reCodProd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recdesc = new PdfPCell(new Paragraph(recDescProduto, font12Normal));
            recdesc.setHorizontalAlignment(Element.ALIGN_LEFT);
            recdesc.setBorder(Rectangle.UNDEFINED);

            PdfPCell recCodBar = new PdfPCell(new Paragraph(codBarra, font12Normal));
            recCodBar.setHorizontalAlignment(Element.ALIGN_CENTER);
            recCodBar.setBorder(Rectangle.UNDEFINED);

            PdfPCell recUnCell = new PdfPCell(new Paragraph(recUn, font12Normal));
            recUnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recUnCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recQtd = new PdfPCell(new Paragraph(stringQtd, font12Normal));
            recQtd.setHorizontalAlignment(Element.ALIGN_CENTER);
            recQtd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlUni = new PdfPCell(new Paragraph(valorUnit, font12Normal));
            recVlUni.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlUni.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlTotal = new PdfPCell(new Paragraph(valorTotal, font12Normal));
            recVlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell rdescExtra = new PdfPCell(new Paragraph(descExtra,font12Normal));
            rdescExtra.setHorizontalAlignment(Element.ALIGN_LEFT);
            rdescExtra.setBorder(Rectangle.UNDEFINED);

            PdfPCell vazio = new PdfPCell(new Paragraph("", font12Normal));
            vazio.setHorizontalAlignment(Element.ALIGN_LEFT);
            vazio.setBorder(Rectangle.UNDEFINED);

            // Seven cells per row, matching the seven widths.
            tbit.addCell(reCodProd);
            tbit.addCell(recdesc);
            tbit.addCell(recCodBar);
            tbit.addCell(recUnCell);
            tbit.addCell(recQtd);
            tbit.addCell(recVlUni);
            tbit.addCell(recVlTotal);
            // Extra row: one pad, the extra description, five pads, seven cells in total.
            if (!modDescExtra.equals("1")) {
                if (!descExtra.equals("")) { // Linha extra com a descrição extra do item
                    tbit.addCell(vazio);
                    tbit.addCell(rdescExtra);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                }
            }
            ci.moveToNext();
        }
        ci.close();
        database.close();
        document.add(tbit);
    }


    /**
     * NACIONAL layout without barcode, used when ut_codbarra is "N". Six columns with widths
     * summing to 1.00, so the description gets 45 percent; like the NACIONAL barcode layout it
     * prints only net values.
     */
    public static void addItensNacional(Document document) throws DocumentException {
        PdfPTable tbcab = new PdfPTable(new float[]{0.15f, 0.45f, 0.06f, 0.10f, 0.12f,
                0.12f});
        tbcab.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell codprod = new PdfPCell(new Paragraph("Produto", font12Bold));
        codprod.setHorizontalAlignment(Element.ALIGN_LEFT);
        codprod.setFixedHeight(20f);
        codprod.setBorder(Rectangle.BOTTOM);

        PdfPCell desc = new PdfPCell(new Paragraph("Descrição", font12Bold));
        desc.setHorizontalAlignment(Element.ALIGN_LEFT);
        desc.setFixedHeight(20f);
        desc.setBorder(Rectangle.BOTTOM);

        PdfPCell un = new PdfPCell(new Paragraph("Und", font12Bold));
        un.setHorizontalAlignment(Element.ALIGN_CENTER);
        un.setFixedHeight(20f);
        un.setBorder(Rectangle.BOTTOM);

        PdfPCell qtd = new PdfPCell(new Paragraph("Qtde", font12Bold));
        qtd.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtd.setFixedHeight(20f);
        qtd.setBorder(Rectangle.BOTTOM);

        PdfPCell vlUNi = new PdfPCell(new Paragraph("Vl Unit", font12Bold));
        vlUNi.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlUNi.setFixedHeight(20f);
        vlUNi.setBorder(Rectangle.BOTTOM);

        PdfPCell vlTotal = new PdfPCell(new Paragraph("Vl Total", font12Bold));
        vlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        vlTotal.setFixedHeight(20f);
        vlTotal.setBorder(Rectangle.BOTTOM);

        tbcab.addCell(codprod);
        tbcab.addCell(desc);
        tbcab.addCell(un);
        tbcab.addCell(qtd);
        tbcab.addCell(vlUNi);
        tbcab.addCell(vlTotal);

        document.add(tbcab);

        database = BaseDAO.abreBanco();

        Cursor ci = database.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + recCodOrc, null);
        PdfPTable tbit = new PdfPTable(new float[]{0.15f, 0.45f, 0.06f, 0.10f, 0.12f,
                0.12f});
        tbit.setHorizontalAlignment(Element.ALIGN_CENTER);
        ci.moveToFirst();

        while (!ci.isAfterLast()) {

            if(prodAut.equals("S")) {
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            }else{
                codProdImp = ci.getString(ci.getColumnIndexOrThrow("cod_produtoinfo"));
            }

            codProdConsult = ci.getString(ci.getColumnIndexOrThrow("cod_produto"));
            long  recCodProdCon = Long.parseLong(codProdConsult);

            // Lookup by cod_produto for description and unit only.
            Cursor cpr = database.rawQuery("select descricao_pro, unidade_pro from produto where cod_produto = '"
                    + recCodProdCon + "'", null);

            cpr.moveToFirst();

            String recDescProduto = cpr.getString(cpr.getColumnIndexOrThrow("descricao_pro"));
            String recUn = cpr.getString(cpr.getColumnIndexOrThrow("unidade_pro"));

            cpr.close();

            double qtdItem = ci.getDouble(ci.getColumnIndexOrThrow("qtde_iorc"));
            double vlUni = ci.getDouble(ci.getColumnIndexOrThrow("valorliqunitario"));
            double vlItem = ci.getDouble(ci.getColumnIndexOrThrow("valortotalitem_iorc"));

            String descExtra = ci.getString(ci.getColumnIndexOrThrow("descextra1_iorc"));

            if(descExtra == null){
                descExtra = "";
            }

            // Net unit and total only, as in the NACIONAL barcode layout.
            stringQtd = FormatarDataValores.formatVlrDigtsCPonto(recQtdDec, qtdItem);
            valorUnit = FormatarDataValores.formatVlrDigtsCPonto(recDigts, vlUni);
            valorTotal = FormatarDataValores.formatVlrCPonto(vlItem);

            if(codProdImp.length()>8){ // Tratando o tamanho do codprod
                codProdImp = codProdImp.substring(0, 8);
            }

            // Same 35-character cap and the same two exempt models.
            if(!recmodelo.equals("POLISUL") && !recmodelo.equals("FAL")) { // Alguns modelos de impressão não limitam a descrição do produto
                if (recDescProduto.length() > 35) { // Tratando o tamanho da descrição do produto
                    recDescProduto = recDescProduto.substring(0, 35);
                }
            }
            
            PdfPCell reCodProd = new PdfPCell(new Paragraph(codProdImp, font12Normal));
            reCodProd.setHorizontalAlignment(Element.ALIGN_LEFT);
            reCodProd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recdesc = new PdfPCell(new Paragraph(recDescProduto, font12Normal));
            recdesc.setHorizontalAlignment(Element.ALIGN_LEFT);
            recdesc.setBorder(Rectangle.UNDEFINED);

            PdfPCell recUnCell = new PdfPCell(new Paragraph(recUn, font12Normal));
            recUnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            recUnCell.setBorder(Rectangle.UNDEFINED);

            PdfPCell recQtd = new PdfPCell(new Paragraph(stringQtd, font12Normal));
            recQtd.setHorizontalAlignment(Element.ALIGN_CENTER);
            recQtd.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlUni = new PdfPCell(new Paragraph(valorUnit, font12Normal));
            recVlUni.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlUni.setBorder(Rectangle.UNDEFINED);

            PdfPCell recVlTotal = new PdfPCell(new Paragraph(valorTotal, font12Normal));
            recVlTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            recVlTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell rdescExtra = new PdfPCell(new Paragraph(descExtra,font12Normal));
            rdescExtra.setHorizontalAlignment(Element.ALIGN_LEFT);
            rdescExtra.setBorder(Rectangle.UNDEFINED);

            PdfPCell vazio = new PdfPCell(new Paragraph("", font12Normal));
            vazio.setHorizontalAlignment(Element.ALIGN_LEFT);
            vazio.setBorder(Rectangle.UNDEFINED);

            // Six cells per row, matching the six widths.
            tbit.addCell(reCodProd);
            tbit.addCell(recdesc);
            tbit.addCell(recUnCell);
            tbit.addCell(recQtd);
            tbit.addCell(recVlUni);
            tbit.addCell(recVlTotal);
            // Extra row: one pad, the extra description, four pads, six cells in total.
            if (!modDescExtra.equals("1")) {
                if (!descExtra.equals("")) { // Linha extra com a descrição extra do item
                    tbit.addCell(vazio);
                    tbit.addCell(rdescExtra);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                    tbit.addCell(vazio);
                }
            }
            ci.moveToNext();

        }
        ci.close();
        database.close();
        document.add(tbit);
    }

    /**
     * Adds three tables below the items: a spacer with the cancel text, the totals block with the
     * Separado, Volume, Conferido and Embalado signature lines, and the closing notice with
     * emission time. It reads only statics set by addCabPage and gerarPDF.
     */
    public static void addRodape(Document document) throws DocumentException {

        // Single full-width column: a 40-point blank, the canceladoPed text in red 20-point type
        // (empty unless the situation was 9), and another 40-point blank.
        PdfPTable foot = new PdfPTable(new float[]{100});
        foot.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell diff = new PdfPCell(new Paragraph(""));
        diff.setFixedHeight(40f);
        diff.setBorder(Rectangle.UNDEFINED);

        PdfPCell canceladoPedido = new PdfPCell(new Paragraph(canceladoPed, redFont));
        canceladoPedido.setHorizontalAlignment(Element.ALIGN_CENTER);
        canceladoPedido.setBorder(Rectangle.UNDEFINED);

        PdfPCell vazio = new PdfPCell(new Paragraph(""));
        vazio.setFixedHeight(40f);
        vazio.setBorder(Rectangle.UNDEFINED);

        foot.addCell(diff);
        foot.addCell(canceladoPedido);
        foot.addCell(vazio);

        document.add(foot);

        // Six columns: two label/line pairs for signatures on the left, then a right-aligned label
        // and value for the totals. Widths sum to 1.00.
        PdfPTable tbTotal = new PdfPTable(new float[]{0.1f, 0.28f, 0.10f, 0.22f, 0.15f, 0.15f});
        tbTotal.setHorizontalAlignment(Element.ALIGN_CENTER);

        String stringOutrasDespFrete = "";
        String valueOutrasDespFrete = "";
        double getValueOutrasDespFrete = 0;

        // Picks the label from which amounts are nonzero: both gives "Outros + Frete:" with their
        // sum, so outros 5 and frete 5 shows 10; only outros gives "Outros:"; only frete gives
        // "Frete:"; neither leaves label and value empty.
        if (vlOutros != 0 && vlFrete != 0){
            getValueOutrasDespFrete = vlOutros + vlFrete;
            stringOutrasDespFrete = "Outros + Frete:";
        } else if (vlOutros != 0 && vlFrete == 0) {
            getValueOutrasDespFrete = vlOutros + 0;
            stringOutrasDespFrete = "Outros:";
        } else if (vlOutros == 0 && vlFrete != 0) {
            getValueOutrasDespFrete = 0 + vlFrete;
            stringOutrasDespFrete = "Frete:";
        } else {
            getValueOutrasDespFrete = 0;
            stringOutrasDespFrete = "";
        }

        String getValueOutrasDespFreteFormat = FormatarDataValores.formatVlrCPonto(getValueOutrasDespFrete);

        // A zero sum prints no value; in that case the label is also empty and the line is not
        // added.
        if(getValueOutrasDespFrete == 0){
            valueOutrasDespFrete = "";
        }else{
            valueOutrasDespFrete = getValueOutrasDespFreteFormat;
        }

        // Fills a whole row when no discount, surcharge, outros or frete line is printed, so the
        // Conferido row sits at the same height either way.
        PdfPCell linhaVazia = new PdfPCell(new Paragraph(" "));
        linhaVazia.setColspan(6);
        linhaVazia.setBorder(Rectangle.UNDEFINED);

        PdfPCell separado = new PdfPCell(new Paragraph("Separado:", font12Normal));
        separado.setHorizontalAlignment(Element.ALIGN_LEFT);
        separado.setBorder(Rectangle.TOP);
        PdfPCell linhasep = new PdfPCell(new Paragraph("____________________________", font12Normal));
        linhasep.setHorizontalAlignment(Element.ALIGN_LEFT);
        linhasep.setBorder(Rectangle.TOP);

        PdfPCell volume = new PdfPCell(new Paragraph("Volume:", font12Normal));
        volume.setHorizontalAlignment(Element.ALIGN_LEFT);
        volume.setBorder(Rectangle.TOP);
        PdfPCell linhaVolume = new PdfPCell(new Paragraph("_______________________", font12Normal));
        linhaVolume.setHorizontalAlignment(Element.ALIGN_LEFT);
        linhaVolume.setBorder(Rectangle.TOP);

        // Sub-Total shows totalOrcamento, which addCabPage computed with outros and frete removed
        // and any discount added back or surcharge removed.
        PdfPCell totalOrc = new PdfPCell(new Paragraph("Sub-Total...:", font12Normal));
        totalOrc.setHorizontalAlignment(Element.ALIGN_RIGHT);
        totalOrc.setBorder(Rectangle.TOP);
        PdfPCell recTotal = new PdfPCell(new Paragraph(totalOrcamento, font12Normal));
        recTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        recTotal.setBorder(Rectangle.TOP);

        // One four-column blank used as the left side of both optional rows, so each optional row
        // is span plus label plus value, six cells.
        PdfPCell span = new PdfPCell(new Paragraph(" "));
        span.setBorder(Rectangle.UNDEFINED);
        span.setColspan(4);
        PdfPCell descriAcresc = new PdfPCell(new Paragraph(descricaoDA, font12Normal));
        descriAcresc.setHorizontalAlignment(Element.ALIGN_RIGHT);
        descriAcresc.setBorder(Rectangle.UNDEFINED);
        PdfPCell value = new PdfPCell(new Paragraph(valorDescAcresc, font12Normal));
        value.setHorizontalAlignment(Element.ALIGN_RIGHT);
        value.setBorder(Rectangle.UNDEFINED);

        PdfPCell conferido = new PdfPCell(new Paragraph("Conferido:", font12Normal));
        conferido.setHorizontalAlignment(Element.ALIGN_LEFT);
        conferido.setBorder(Rectangle.UNDEFINED);
        PdfPCell linhaconf = new PdfPCell(new Paragraph("____________________________", font12Normal));
        linhaconf.setHorizontalAlignment(Element.ALIGN_LEFT);
        linhaconf.setBorder(Rectangle.UNDEFINED);

        PdfPCell embalagem = new PdfPCell(new Paragraph("Embalado:", font12Normal));
        embalagem.setHorizontalAlignment(Element.ALIGN_LEFT);
        embalagem.setBorder(Rectangle.UNDEFINED);
        PdfPCell linhaEmb = new PdfPCell(new Paragraph("_______________________", font12Normal));
        linhaEmb.setHorizontalAlignment(Element.ALIGN_LEFT);
        linhaEmb.setBorder(Rectangle.UNDEFINED);

        // Total Líquido shows vlTotalLiq, which addCabPage formatted from total_orc.
        PdfPCell totalGeral = new PdfPCell(new Paragraph("Total Líquido:", font12Normal));
        totalGeral.setHorizontalAlignment(Element.ALIGN_RIGHT);
        totalGeral.setBorder(Rectangle.UNDEFINED);
        PdfPCell recTotalGeral = new PdfPCell(new Paragraph(vlTotalLiq, font12Normal));
        recTotalGeral.setHorizontalAlignment(Element.ALIGN_RIGHT);
        recTotalGeral.setBorder(Rectangle.UNDEFINED);

        PdfPCell DespFrete = new PdfPCell(new Paragraph(stringOutrasDespFrete, font12Normal));
        DespFrete.setHorizontalAlignment(Element.ALIGN_RIGHT);
        DespFrete.setBorder(Rectangle.UNDEFINED);
        PdfPCell recDespFrete = new PdfPCell(new Paragraph(valueOutrasDespFrete, font12Normal));
        recDespFrete.setHorizontalAlignment(Element.ALIGN_RIGHT);
        recDespFrete.setBorder(Rectangle.UNDEFINED);

        // First row: Separado and its line, Volume and its line, then Sub-Total with its value.
        tbTotal.addCell(separado);
        tbTotal.addCell(linhasep);
        tbTotal.addCell(volume);
        tbTotal.addCell(linhaVolume);
        tbTotal.addCell(totalOrc);
        tbTotal.addCell(recTotal);

        // descricaoDA is empty unless verDescAcreImpTot is "S" and the order has a discount or
        // surcharge; when it is set the row shows the label and the amount.
        if (!descricaoDA.equals("")) { // Colocar desconto ou acrescimo se houver
            tbTotal.addCell(span);
            tbTotal.addCell(descriAcresc);
            tbTotal.addCell(value);
        }
        // The Outros/Frete row follows the discount row, so with both present the block has two
        // optional rows.
        if (!stringOutrasDespFrete.equals("")) { // Colocar outros ou frete se houver
            tbTotal.addCell(span);
            tbTotal.addCell(DespFrete);
            tbTotal.addCell(recDespFrete);
        }
        // Added only when neither optional row was added, keeping one row between the Sub-Total
        // row and the Conferido row.
        if (descricaoDA.equals("") && stringOutrasDespFrete.equals("")) { // Linha vazia caso nao exista outros ou frete ou desconto ou acrescimo
            tbTotal.addCell(linhaVazia);
        }
        // Last row: Conferido and Embalado with their signature lines, then Total Líquido with its
        // value.
        tbTotal.addCell(conferido);
        tbTotal.addCell(linhaconf);
        tbTotal.addCell(embalagem);
        tbTotal.addCell(linhaEmb);
        tbTotal.addCell(totalGeral);
        tbTotal.addCell(recTotalGeral);

        document.add(tbTotal);

        // Two columns at 60 and 40 percent: a 5-point rule across both, then the notice that the
        // PDF is not a fiscal document beside the signature label and emission time.
        PdfPTable foot2 = new PdfPTable(new float[]{0.6f, 0.4f});
        foot2.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell uSO = new PdfPCell(new Paragraph(" "));
        uSO.setColspan(2);
        uSO.setFixedHeight(5f);
        uSO.setBorder(Rectangle.BOTTOM);

        PdfPCell usoN = new PdfPCell(new Paragraph("**NÃO É VÁLIDO COMO DOCUMENTO FISCAL**", font12Bold));
        usoN.setFixedHeight(15f);
        usoN.setHorizontalAlignment(Element.ALIGN_LEFT);
        usoN.setBorder(Rectangle.BOTTOM);

        // getTime is called while the footer is built, so the printed time is the moment of
        // rendering, not the order's stored time.
        PdfPCell ass = new PdfPCell(new Paragraph("Ass:                           Hora da Emissão: " + getTime(), font12Normal));
        ass.setHorizontalAlignment(Element.ALIGN_RIGHT);
        ass.setFixedHeight(15f);
        ass.setBorder(Rectangle.BOTTOM);

        foot2.addCell(uSO);
        foot2.addCell(usoN);
        foot2.addCell(ass);

        document.add(foot2);
    }


}
