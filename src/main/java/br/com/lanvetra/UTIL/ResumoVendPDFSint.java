/*
 * Builds an A4 PDF summary of sales and commissions from the local SQLite tables with iText and
 * writes it to RelatorioResumoVendas.pdf. gerarPDF stores the period and the optional seller and
 * client filters in static fields. It registers an instance of this class as the page event, so
 * every new page begins with the company title block and the column header. It then writes one
 * section per seller with one row per order, a totals table, and a footer with the emission time.
 * State is shared only through static fields: addTitlePage fills bonif, troca and geraComBon, and
 * addRelatSint reads them to classify and sign each row.
 */
package br.com.lanvetra.UTIL;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResumoVendPDFSint extends PdfPageEventHelper {
    /**
     * Database handle shared by every helper; each of them reassigns it from BaseDAO.abreBanco()
     * before querying.
     */
    static SQLiteDatabase db;
    /**
     * Start and end dates as given for display; only the title line uses them.
     */
    static String recDt1;
    static String recDt2;
    /**
     * Start and end dates used as SQL parameters. They are compared as text against data_orc,
     * which the row code parses as yyyy-MM-dd, so they must use that layout for the range check to
     * select the right orders.
     */
    static String recData1;
    static String recData2;
    /**
     * Seller and client codes; an empty string means no filter on that field.
     */
    static String recCodVend;
    static String recCodCli;
    /**
     * Flag read from parametros_web_tab by addTitlePage.
     */
    static String utilFlex;
    private static final Font font10Bold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private static final Font font10Normal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private static final Font font10NorSubl = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.UNDERLINE);
    /**
     * Sale-type codes for bonus and exchange sales, loaded from parametros_web on each page start.
     * Rows whose tipovenda_orc matches one of them are totalled apart from ordinary sales.
     */
    static String bonif = "";
    static String troca = "";
    /**
     * When "S", bonus sales are shown negated and subtracted from the net totals; the value is
     * overwritten from parametros_web when a bonus row exists there.
     */
    static String geraComBon = "S";
    /**
     * Counts pages started; gerarPDF resets it because static values persist between reports.
     */
    static int pageNumber;

    /**
     * Entry point: stores the filters in the static fields, then builds the document in order:
     * metadata, report body, footer, close. A missing output location is reported through
     * printStackTrace and ends the run without a file.
     */
    public static void gerarPDF(String datainic1, String datafim1, String dataiinversa, String datafinversa, String codvend, String codcli) {
        recDt1 = datainic1;
        recDt2 = datafim1;
        recData1 = dataiinversa;
        recData2 = datafinversa;
        recCodVend = codvend;
        recCodCli = codcli;
        pageNumber = 1;

        // The name is fixed, so each run replaces the previous file at the location returned by
        // BaseDAO.criarArquivo(), because FileOutputStream truncates an existing file.
        String PDF_FILE = (BaseDAO.criarArquivo() + "RelatorioResumoVendas.pdf");
        Document document = new Document(PageSize.A4, -50, -50, 20, 20);

        try {
            // The page event must be set before document.open(), otherwise the first page would
            // start without the title and column header.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(PDF_FILE));
            writer.setPageEvent(new ResumoVendPDFSint());  // Define o evento que insere título e cabeçalho em cada página
            document.open();
            addMetaData(document);
            // The footer is added after the body, so it appears once at the end of the last page
            // rather than on every page.
            addRelatSint(document);
            addRodape(document);
            // Closing flushes the PDF to the file; content added after this point would be lost.
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException de) {
            de.getMessage();
        }

    }

    /**
     * iText calls this at the start of every page, including the first, so each page repeats the
     * company header and the column labels above the continuing rows.
     */
    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        try {
            addTitlePage(document);
            addCabRs(document);
            pageNumber++;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the PDF's title, author and creator properties, which PDF viewers show in document
     * info.
     */
    public static void addMetaData(Document document) {
        document.addTitle("RELATÓRIO RESUMO DE VENDAS PDF");
        document.addAuthor("EXEMPLO SOFTWARE");
        document.addCreator("EXEMPLO SOFTWARE");
    }

    /**
     * Returns the current local time as H:mm:ss. Minutes and seconds are zero-padded, but the hour
     * is not, so 9 h 5 min 7 s gives "9:05:07".
     */
    public static String getTime() {
        Calendar cal = Calendar.getInstance();
        int hora = cal.get(Calendar.HOUR_OF_DAY);
        int minuto = cal.get(Calendar.MINUTE);
        int segundos = cal.get(Calendar.SECOND);

        String sMinuto = String.valueOf(minuto);
        String sSegundo = String.valueOf(segundos);

        // Pads single-digit values from 0 to 9 to two characters, for example 7 becomes "07".
        if (minuto == 0 || minuto == 1 || minuto == 2 || minuto == 3 || minuto == 4 || minuto == 5 || minuto == 6 || minuto == 7 || minuto == 8 || minuto == 9) {
            sMinuto = "0" + minuto;
        }
        if (segundos == 0 || segundos == 1 || segundos == 2 || segundos == 3 || segundos == 4 || segundos == 5 || segundos == 6 || segundos == 7 || segundos == 8 || segundos == 9) {
            sSegundo = "0" + segundos;
        }

        String time = String.valueOf(hora) + ":" + sMinuto + ":" + sSegundo;
        return time;
    }

    /**
     * Reloads the sale-type parameters and the company name from the database, then adds a
     * two-column block: company name and current date on the first line, report title with the
     * period on the second, and a thin spacer. Because it runs on every page start, the parameters
     * are reread for each page.
     */
    public static void addTitlePage(Document document) throws DocumentException {
        // Changes the process-wide default locale to Brazilian Portuguese, which affects any later
        // default-locale formatting.
        Locale.setDefault(new Locale("pt", "BR"));
        db = BaseDAO.abreBanco();
        Cursor c = db.rawQuery("select * from parametros_web",null);
        if(c.moveToFirst()){
            while (!c.isAfterLast()) {
                String tipoven = c.getString(c.getColumnIndexOrThrow("tipovenda_orc"));
                String formapgto = c.getString(c.getColumnIndexOrThrow("cod_formapgto"));
                String geraComissao = c.getString(c.getColumnIndexOrThrow("geracomissao_cfo"));

                // Type "2" marks the bonus payment code and its commission flag, and type "3"
                // marks the exchange code. If several rows share a type, the last one read wins.
                if(tipoven.equals("2")) {
                    bonif = formapgto;
                    geraComBon = geraComissao;
                } else if(tipoven.equals("3")) {
                    troca = formapgto;
                }
                c.moveToNext();
            }
        }
        c.close();

        Cursor c2 = db.rawQuery("select * from parametros_web_tab",null);
        c2.moveToFirst();
        // Only the first row of parametros_web_tab is read.
        utilFlex = c2.getString(c2.getColumnIndexOrThrow("util_flexivel"));
        c2.close();

        Cursor cursor = db.rawQuery("select * from empresa ",null);
        cursor.moveToFirst();
        String rsocial_emp = cursor.getString(cursor.getColumnIndexOrThrow("rsocial_emp"));
        cursor.close();
        // The handle is closed here; addRelatSint opens a new one for its own queries.
        db.close();

        String refAtivo = "Relatório Resumo de Vendas/Comissões" + " - " + "Período: " + recDt1 + " à " + recDt2;

        // Two equal columns, so company name and date sit on opposite sides of the same line.
        PdfPTable lintabela = new PdfPTable(new float[] { 0.5f, 0.5f });
        lintabela.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell cellEmp = new PdfPCell(new Paragraph(rsocial_emp, font10Bold));
        cellEmp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellEmp.setBorder(Rectangle.UNDEFINED);
        PdfPCell cellData = new PdfPCell(new Paragraph("Data: " + FormatarDataValores.getDateBrBarra(), font10Normal));
        cellData.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellData.setBorder(Rectangle.UNDEFINED);
        // The title spans both columns so it can use the full width.
        PdfPCell cell01 = new PdfPCell(new Paragraph(refAtivo, font10Normal));
        cell01.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell01.setColspan(2);
        cell01.setBorder(Rectangle.UNDEFINED);
        PdfPCell blacell15 = new PdfPCell(new Paragraph(" " ,font10Normal));
        blacell15.setHorizontalAlignment(Element.ALIGN_LEFT);
        blacell15.setColspan(2);
        blacell15.setBorder(Rectangle.UNDEFINED);
        // A 3-point fixed-height cell used as a small gap before the column header.
        blacell15.setFixedHeight(3f);

        lintabela.addCell(cellEmp);
        lintabela.addCell(cellData);
        lintabela.addCell(cell01);
        lintabela.addCell(blacell15);

        document.add(lintabela);
    }

    /**
     * Adds the 8-column header row. Its widths match the row tables in addRelatSint, so labels
     * line up with the values beneath them.
     */
    public static void addCabRs(Document document) throws DocumentException {
        Locale.setDefault(new Locale("pt", "BR"));

        // The widths add up to 1.0. Changing one here requires the same change at the row table
        // and vice versa.
        PdfPTable abatabela00a = new PdfPTable(new float[]{0.10f,0.08f,0.25f,0.18f,0.11f,0.08f,0.12f,0.08f});
        abatabela00a.setHorizontalAlignment(Element.ALIGN_CENTER);

        // Empty 5-point cell spanning all 8 columns whose top border draws a rule above the
        // labels; blacell2 below draws the matching rule under them with its bottom border.
        PdfPCell blanC = new PdfPCell(new Paragraph("",font10Normal));
        blanC.setHorizontalAlignment(Element.ALIGN_LEFT);
        blanC.setBorder(Rectangle.TOP);
        blanC.setColspan(8);
        blanC.setFixedHeight(5f);

        PdfPCell cell13 = new PdfPCell(new Paragraph("Data",font10Bold));
        cell13.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell13.setBorder(Rectangle.UNDEFINED);
        PdfPCell cell11 = new PdfPCell(new Paragraph("Pedido",font10Bold));
        cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell11.setBorder(Rectangle.UNDEFINED);
        PdfPCell cell12 = new PdfPCell(new Paragraph("Cliente",font10Bold));
        cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell12.setBorder(Rectangle.UNDEFINED);
        PdfPCell cell13a = new PdfPCell(new Paragraph("Cond. Pagto",font10Bold));
        cell13a.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell13a.setBorder(Rectangle.UNDEFINED);
        PdfPCell cell22 = new PdfPCell(new Paragraph("Total Bruto",font10Bold));
        cell22.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell22.setBorder(Rectangle.UNDEFINED);
        PdfPCell cell32 = new PdfPCell(new Paragraph("D/A",font10Bold));
        cell32.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell32.setBorder(Rectangle.UNDEFINED);
        PdfPCell cell33 = new PdfPCell(new Paragraph("Total Líquido",font10Bold));
        cell33.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell33.setBorder(Rectangle.UNDEFINED);
        PdfPCell cell31 = new PdfPCell(new Paragraph("Situação",font10Bold));
        cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell31.setBorder(Rectangle.UNDEFINED);

        PdfPCell blacell2 = new PdfPCell(new Paragraph(" ",font10Normal));
        blacell2.setHorizontalAlignment(Element.ALIGN_LEFT);
        blacell2.setColspan(8);
        blacell2.setBorder(Rectangle.BOTTOM);
        blacell2.setFixedHeight(5f);

        abatabela00a.addCell(blanC);
        abatabela00a.addCell(cell13);
        abatabela00a.addCell(cell11);
        abatabela00a.addCell(cell12);
        abatabela00a.addCell(cell13a);
        abatabela00a.addCell(cell22);
        abatabela00a.addCell(cell32);
        abatabela00a.addCell(cell33);
        abatabela00a.addCell(cell31);
        abatabela00a.addCell(blacell2);

        document.add(abatabela00a);

    }

    /**
     * Lists, for each seller with orders in the period, a name banner followed by one row per
     * order, and accumulates grand totals across all sellers. It then adds the totals table, whose
     * layout depends on geraComBon. The row classification relies on bonif, troca and geraComBon,
     * which the page event has already loaded.
     */
    public static void addRelatSint(Document document) throws DocumentException {
        Cursor c_orc_resumo = null;
        Cursor c_itens_orc2 = null;

        try {

            db = BaseDAO.abreBanco();

            String codigoVend = "";
            // Optional filters become extra placeholders only when a code is given; the client
            // clause is appended before the seller clause.
            if (!recCodVend.equals("")) {
                codigoVend = " and cod_vendedor1 = ?";
            }

            String codigoCli = "";
            if (!recCodCli.equals("")) {
                codigoCli = " and cod_cliente = ?";
            }

            // DISTINCT yields each seller once. The cod_cliente <> 0 condition excludes orders
            // with client code 0, here and in the row query.
            String sql_orc_resumo = "select distinct cod_vendedor1 from orcamento_simples where " +
                    "data_orc >= ? and data_orc <= ? and cod_cliente <> 0" + codigoCli + codigoVend;

            // Parâmetros na mesma ordem dos marcadores da consulta
            List<String> args_orc_resumo = new ArrayList<>();
            args_orc_resumo.add(recData1);
            args_orc_resumo.add(recData2);
            if (!recCodCli.equals("")) {
                args_orc_resumo.add(recCodCli);
            }
            if (!recCodVend.equals("")) {
                args_orc_resumo.add(recCodVend);
            }

            c_orc_resumo = db.rawQuery(sql_orc_resumo, args_orc_resumo.toArray(new String[0]));
            // These totals are never reset per seller, so the final table shows figures for the
            // whole period and filter, not per seller.
            double vTotBruto = 0;
            double vTotLiquido = 0;
            double vTotOutros = 0;
            double vTotFrete = 0;
            double vTotBonif = 0;
            double vTotCancel = 0;
            double vTotTroca = 0;

            if (c_orc_resumo.moveToFirst()) {
                while (!c_orc_resumo.isAfterLast()) {
                    db = BaseDAO.abreBanco();
                    String codigo_vend = c_orc_resumo.getString(c_orc_resumo.getColumnIndexOrThrow("cod_vendedor1"));

                    // The seller name comes from vendedores and is cut to 19 characters so the
                    // banner stays short.
                    Cursor cursor = db.rawQuery("select * from vendedores where cod_vendedor = ?", new String[]{codigo_vend});
                    cursor.moveToFirst();
                    String nome_ven = cursor.getString(cursor.getColumnIndexOrThrow("nome_ven"));

                    if (nome_ven.length() > 19) {
                        nome_ven = nome_ven.substring(0, 19);
                    }
                    cursor.close();

                    // Single-column table holding a 5-point spacer and the seller name.
                    PdfPTable tabplac = new PdfPTable(new float[] {100});
                    tabplac.setHorizontalAlignment(Element.ALIGN_CENTER);

                    PdfPCell cellCodVen2 = new PdfPCell(new Paragraph("",font10Normal));
                    cellCodVen2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellCodVen2.setBorder(Rectangle.UNDEFINED);
                    cellCodVen2.setFixedHeight(5f);
                    PdfPCell cellNome = new PdfPCell(new Paragraph("Vendedor: " + nome_ven,font10Bold));
                    cellNome.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellNome.setBorder(Rectangle.UNDEFINED);

                    tabplac.addCell(cellCodVen2);
                    tabplac.addCell(cellNome);

                    document.add(tabplac);

                    String sql_itens_orc2 = "";
                    String[] args_itens_orc2;

                    // The two query variants differ only in the client filter. Each returns one
                    // row per order, with item gross and net values summed by the GROUP BY and
                    // rows ordered by order code. The parameter arrays follow placeholder order:
                    // seller, start, end, then client.
                    if (!recCodCli.equals("")) {
                        sql_itens_orc2 = "select orc.data_orc, orc.cod_orcamento, orc.cod_cliente, " +
                                "orc.situacao_orc, orc.cod_condpgto, orc.tipovenda_orc, " +
                                " orc.total_orc, orc.vldesconto_orc, orc.vlacrecimo_orc, orc.outros_orc, orc.frete_orc, " +
                                " sum(orci.valortotalbruto) as totalbto_item, " +
                                "sum(orci.valortotalitem_iorc) as totalliq_item " +
                                "from orcamento_simples orc, " +
                                " orcamento_simples_itens orci " +
                                "where orc.cod_vendedor1 = ? and orc.data_orc >= ?  and orc.data_orc <= ? " +
                                "and orc.cod_orcamento = orci.cod_orcamento and orc.cod_cliente <> 0 " +
                                " and orc.cod_cliente = ? group by orc.cod_orcamento, orc.cod_cliente, orc.tipovenda_orc " +
                                " order by orc.cod_orcamento, orc.data_orc";
                        args_itens_orc2 = new String[]{codigo_vend, recData1, recData2, recCodCli};

                    } else {
                        sql_itens_orc2 = "select orc.data_orc, orc.cod_orcamento, orc.cod_cliente, " +
                                "orc.situacao_orc, orc.cod_condpgto, orc.tipovenda_orc, " +
                                " orc.total_orc, orc.vldesconto_orc, orc.vlacrecimo_orc, orc.outros_orc, orc.frete_orc," +
                                " sum(orci.valortotalbruto) as totalbto_item, " +
                                "sum(orci.valortotalitem_iorc) as totalliq_item " +
                                "from orcamento_simples orc," +
                                " orcamento_simples_itens orci " +
                                "where orc.cod_vendedor1 = ? and orc.data_orc >= ?  and orc.data_orc <= ? " +
                                "and orc.cod_orcamento = orci.cod_orcamento and orc.cod_cliente <> 0 group by orc.cod_orcamento, orc.cod_cliente, " +
                                "orc.tipovenda_orc order by orc.cod_orcamento, orc.data_orc";
                        args_itens_orc2 = new String[]{codigo_vend, recData1, recData2};
                    }

                    c_itens_orc2 = db.rawQuery(sql_itens_orc2, args_itens_orc2);
                    if (c_itens_orc2.moveToFirst()) {
                        while (!c_itens_orc2.isAfterLast()) {
                            // A fresh table per order row, with the same widths as the header in
                            // addCabRs.
                            PdfPTable abatabela01 = new PdfPTable(new float[]{0.10f, 0.08f, 0.25f, 0.18f, 0.11f, 0.08f, 0.12f, 0.08f});
                            abatabela01.setHorizontalAlignment(Element.ALIGN_CENTER);

                            String data_orc = c_itens_orc2.getString(c_itens_orc2.getColumnIndexOrThrow("data_orc"));
                            String cod_orcamento = c_itens_orc2.getString(c_itens_orc2.getColumnIndexOrThrow("cod_orcamento"));
                            String cod_cliente = c_itens_orc2.getString(c_itens_orc2.getColumnIndexOrThrow("cod_cliente"));
                            String situacao_orc = c_itens_orc2.getString(c_itens_orc2.getColumnIndexOrThrow("situacao_orc"));
                            String cod_condpgto = c_itens_orc2.getString(c_itens_orc2.getColumnIndexOrThrow("cod_condpgto"));
                            String tipovenda_orc = c_itens_orc2.getString(c_itens_orc2.getColumnIndexOrThrow("tipovenda_orc"));
                            double totalliq_item = c_itens_orc2.getDouble(c_itens_orc2.getColumnIndexOrThrow("totalliq_item"));
                            double totalbto_item = c_itens_orc2.getDouble(c_itens_orc2.getColumnIndexOrThrow("totalbto_item"));
                            double vldesconto_orc = c_itens_orc2.getDouble(c_itens_orc2.getColumnIndexOrThrow("vldesconto_orc"));
                            double vlacrecimo_orc = c_itens_orc2.getDouble(c_itens_orc2.getColumnIndexOrThrow("vlacrecimo_orc"));
                            double outros_orc = c_itens_orc2.getDouble(c_itens_orc2.getColumnIndexOrThrow("outros_orc"));
                            double frete_orc = c_itens_orc2.getDouble(c_itens_orc2.getColumnIndexOrThrow("frete_orc"));

                            String valor = "";

                            double vTotalDesAcre = 0;
                            double vTotalLiquido = 0;
                            double vTotalTotal = 0;
                            double dvlTotItem = 0;
                            double dvlTot = 0;

                            // Both item sums pass through formatDouble before any arithmetic, so
                            // every figure in the row is derived from those results.
                            dvlTotItem = FormatarDataValores.formatDouble(totalbto_item);
                            dvlTot = FormatarDataValores.formatDouble(totalliq_item);

                            // A nonzero discount replaces the surcharge with its negative, so the
                            // two combine into one signed adjustment. Example: gross 100, item net
                            // 90, discount 5 gives adjustment -5, vTotalDesAcre 90 - 100 - 5 = -15
                            // and vTotalTotal 90 - 5 = 85.
                            if (vldesconto_orc != 0) {
                                vlacrecimo_orc = vldesconto_orc * (-1);
                            }

                            vTotalDesAcre = dvlTot - dvlTotItem + vlacrecimo_orc;
                            // vTotalLiquido starts at 0 for each row, so it equals vTotalDesAcre.
                            // That is the figure shown under the D/A column.
                            vTotalLiquido = vTotalLiquido + vTotalDesAcre;
                            vTotalTotal = dvlTot + vlacrecimo_orc;
                            String situacao = "";

                            // Status "9" rows are labelled cancelled and show 0 as their value.
                            // Their net plus adjustment goes only to vTotCancel, and they add
                            // nothing to gross, adjustment, other or freight totals.
                            if (situacao_orc.equals("9")) {
                                situacao = "Cancel.";
                                vTotalTotal = 0;
                                vTotCancel = vTotCancel + dvlTot + vlacrecimo_orc;
                            } else {
                                // Bonus is tested before exchange, so if both codes were equal a
                                // row would count as bonus. Bonus and exchange rows add to their
                                // own totals and not to the gross or adjustment totals.
                                if (tipovenda_orc.equals(bonif)) {
                                    situacao = "Bonif.";
                                    vTotBonif = vTotBonif + vTotalTotal;
                                } else if (tipovenda_orc.equals(troca)) {
                                    situacao = "Troca";
                                    vTotTroca = vTotTroca + vTotalTotal;
                                } else {
                                    // Ordinary sales get a label from their status, "0" or "8" or
                                    // any other value, and are the only rows counted in vTotBruto
                                    // and in the adjustment total vTotLiquido.
                                    if (situacao_orc.equals("0")) {
                                        situacao = "Aberto";
                                    } else if (situacao_orc.equals("8")) {
                                        situacao = "Pendente";
                                    } else {
                                        situacao = "Confir.";
                                    }
                                    vTotBruto = vTotBruto + dvlTotItem;
                                    vTotLiquido = vTotLiquido + vTotalDesAcre;
                                }
                                // Other charges and freight are summed for every non-cancelled
                                // row, bonus and exchange included.
                                vTotOutros = vTotOutros + outros_orc;
                                vTotFrete = vTotFrete + frete_orc;
                            }

                            String sretTotBruto = FormatarDataValores.formatVlrCPonto(dvlTotItem);
                            String sTotalDesAcre = FormatarDataValores.formatVlrCPonto(vTotalDesAcre);
                            // sTotalLiquido fills the D/A column, while valor fills the Total
                            // Líquido column.
                            String sTotalLiquido = FormatarDataValores.formatVlrCPonto(vTotalLiquido);

                            // With geraComBon "S", bonus rows show their value negated, for
                            // example 85 is printed as -85; every other case prints vTotalTotal as
                            // is.
                            if (geraComBon.equals("S")) {
                                if (tipovenda_orc.equals(bonif)) {
                                    valor = FormatarDataValores.formatVlrCPonto(vTotalTotal * (-1));
                                } else {
                                    valor = FormatarDataValores.formatVlrCPonto(vTotalTotal);
                                }
                            } else {
                                valor = FormatarDataValores.formatVlrCPonto(vTotalTotal);
                            }

                            db = BaseDAO.abreBanco();
                            // Client name for the Cliente column, cut to 20 characters to fit its
                            // width.
                            Cursor cursor3 = db.rawQuery("select razaosocial from clienteforn where cod_cliente = ?", new String[]{cod_cliente});
                            cursor3.moveToFirst();
                            String razaosocial = cursor3.getString(cursor3.getColumnIndexOrThrow("razaosocial"));
                            cursor3.close();

                            if (razaosocial.length() > 20) {
                                razaosocial = razaosocial.substring(0, 20);
                            }

                            // Payment condition description, cut to 14 characters for the Cond.
                            // Pagto column.
                            Cursor cursor1 = db.rawQuery("select * from condicaopgto where cod_condpgto = ?", new String[]{cod_condpgto});
                            cursor1.moveToFirst();
                            String condpgto = cursor1.getString(cursor1.getColumnIndexOrThrow("descricao"));
                            cursor1.close();

                            if (condpgto.length() > 14) {
                                condpgto = condpgto.substring(0, 14);
                            }

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat formatterBrasileiro = new SimpleDateFormat("dd/MM/yyyy");

                            // A data_orc that does not match yyyy-MM-dd throws here. The outer
                            // catch then ends the method, so the remaining rows and the totals
                            // table are not written.
                            Date data = formatter.parse(data_orc);

                            if (data != null) {
                                data_orc = formatterBrasileiro.format(data);
                            }

                            PdfPCell cell1 = new PdfPCell(new Paragraph(data_orc, font10Normal));
                            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell1.setBorder(Rectangle.UNDEFINED);
                            PdfPCell cell4 = new PdfPCell(new Paragraph(cod_orcamento, font10Normal));
                            cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell4.setBorder(Rectangle.UNDEFINED);
                            PdfPCell cell5 = new PdfPCell(new Paragraph(razaosocial, font10Normal));
                            cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell5.setBorder(Rectangle.UNDEFINED);
                            PdfPCell cell26 = new PdfPCell(new Paragraph(condpgto, font10Normal));
                            cell26.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell26.setBorder(Rectangle.UNDEFINED);
                            PdfPCell cell2 = new PdfPCell(new Paragraph(sretTotBruto, font10Normal));
                            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell2.setBorder(Rectangle.UNDEFINED);
                            PdfPCell cell15 = new PdfPCell(new Paragraph(sTotalLiquido, font10Normal));
                            cell15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell15.setBorder(Rectangle.UNDEFINED);
                            PdfPCell cell3 = new PdfPCell(new Paragraph(valor, font10Normal));
                            cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell3.setBorder(Rectangle.UNDEFINED);
                            PdfPCell cell6;

                            // Cancelled orders have their status underlined.
                            if (situacao_orc.equals("9")) {
                                cell6 = new PdfPCell(new Paragraph(situacao, font10NorSubl));
                            } else {
                                cell6 = new PdfPCell(new Paragraph(situacao, font10Normal));
                            }
                            cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell6.setBorder(Rectangle.UNDEFINED);

                            // Bonus rows are shaded grey across all eight cells so they stand out
                            // from ordinary sales.
                            if (tipovenda_orc.equals(bonif)) {
                                cell1.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cell4.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cell5.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cell26.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cell2.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cell15.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cell3.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cell6.setBackgroundColor(BaseColor.LIGHT_GRAY);
                            }

                            // Cells are added in the same order as the labels in addCabRs: date,
                            // order, client, payment condition, gross, D/A, net, status.
                            abatabela01.addCell(cell1);
                            abatabela01.addCell(cell4);
                            abatabela01.addCell(cell5);
                            abatabela01.addCell(cell26);
                            abatabela01.addCell(cell2);
                            abatabela01.addCell(cell15);
                            abatabela01.addCell(cell3);
                            abatabela01.addCell(cell6);

                            document.add(abatabela01);
                            c_itens_orc2.moveToNext();
                        }
                    }
                    // Closes this seller's row cursor before moving to the next seller; the next
                    // iteration replaces it with a new query.
                    c_itens_orc2.close();
                    c_orc_resumo.moveToNext();
                }
            }
            c_orc_resumo.close();

            // Total sales add gross, adjustment, freight and other charges. Example: gross 1000,
            // adjustment -50, freight 30, other 20 give 1000. With geraComBon "S" and bonus 85,
            // the net subtotal becomes 915 and the final net 915 - 30 - 20 = 865; otherwise the
            // final net is 1000 - 30 - 20 = 950.
            double dVTotalVdas = vTotBruto + vTotLiquido + vTotFrete + vTotOutros;
            double dVVendasLiq = dVTotalVdas;
            double vTotalLiquido = 0;

            if (geraComBon.equals("S")) {
                dVVendasLiq = dVVendasLiq - vTotBonif;
                // The zero check avoids turning 0.0 into -0.0. The negated bonus is only for
                // display, since the subtraction above has already used the positive value.
                if (vTotBonif != 0) {
                    vTotBonif = vTotBonif * (-1);
                }
            }

            // Net total removes freight and other charges from the net subtotal.
            vTotalLiquido = dVVendasLiq - vTotFrete - vTotOutros;

            // Valores negativos de outros e frete, usados como dedução no quadro de totais
            double vTotOutros2 = vTotOutros;
            if (vTotOutros2 != 0) {
                vTotOutros2 = vTotOutros2 * (-1);
            }

            double vTotFrete2 = vTotFrete;
            if (vTotFrete2 != 0) {
                vTotFrete2 = vTotFrete2 * (-1);
            }

            // Every totals figure is formatted once here, and the cells below reuse these strings.
            String sVTotBruto = FormatarDataValores.formatVlrCPonto(vTotBruto);
            String sVTotLiquido = FormatarDataValores.formatVlrCPonto(vTotLiquido);
            String sVVendasLiq = FormatarDataValores.formatVlrCPonto(dVVendasLiq);
            String sVTotCancel = FormatarDataValores.formatVlrCPonto(vTotCancel);
            String sVTotBonif = FormatarDataValores.formatVlrCPonto(vTotBonif);
            String sVTotTroca = FormatarDataValores.formatVlrCPonto(vTotTroca);
            String sVTotOutros = FormatarDataValores.formatVlrCPonto(vTotOutros);
            String sVTotFrete = FormatarDataValores.formatVlrCPonto(vTotFrete);
            String sVTotalVdas  = FormatarDataValores.formatVlrCPonto(dVTotalVdas);
            String sVTotalLiquido = FormatarDataValores.formatVlrCPonto(vTotalLiquido);
            String sVTotOutros2 = FormatarDataValores.formatVlrCPonto(vTotOutros2);
            String sVTotFrete2 = FormatarDataValores.formatVlrCPonto(vTotFrete2);

            // Eight columns arranged as label/value pairs in three groups, with a narrow empty
            // column between groups. Cells fill rows of eight in the order they are added.
            PdfPTable table2 = new PdfPTable(new float[]{0.15f, 0.11f, 0.1f, 0.15f, 0.11f, 0.1f, 0.17f, 0.11f});
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);

            // Spacers spanning all 8 columns: a 5-point gap, then a 7-point cell whose top border
            // draws the rule above the totals.
            PdfPCell blank2 = new PdfPCell(new Paragraph("", font10Normal));
            blank2.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank2.setBorder(Rectangle.UNDEFINED);
            blank2.setColspan(8);
            blank2.setFixedHeight(5f);
            PdfPCell blan2 = new PdfPCell(new Paragraph(" ", font10Normal));
            blan2.setHorizontalAlignment(Element.ALIGN_LEFT);
            blan2.setColspan(8);
            blan2.setBorder(Rectangle.TOP);
            blan2.setFixedHeight(7f);

            // Filler cell used to skip positions so labels land in the intended columns.
            PdfPCell vazio = new PdfPCell(new Paragraph(" ", font10Normal));
            vazio.setHorizontalAlignment(Element.ALIGN_CENTER);
            vazio.setBorder(Rectangle.UNDEFINED);
            PdfPCell c6 = new PdfPCell(new Paragraph("Total Bruto:", font10Bold));
            c6.setHorizontalAlignment(Element.ALIGN_LEFT);
            c6.setBorder(Rectangle.UNDEFINED);
            PdfPCell c12 = new PdfPCell(new Paragraph(sVTotBruto, font10Normal));
            c12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c12.setBorder(Rectangle.UNDEFINED);

            PdfPCell c15 = new PdfPCell(new Paragraph("Total Desc/Acre:", font10Bold));
            c15.setHorizontalAlignment(Element.ALIGN_LEFT);
            c15.setBorder(Rectangle.UNDEFINED);
            PdfPCell c16 = new PdfPCell(new Paragraph(sVTotLiquido, font10Normal));
            c16.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c16.setBorder(Rectangle.UNDEFINED);

            PdfPCell c19 = new PdfPCell(new Paragraph("Sub-Total Líquido:", font10Bold));
            c19.setHorizontalAlignment(Element.ALIGN_LEFT);
            c19.setBorder(Rectangle.UNDEFINED);
            PdfPCell c20 = new PdfPCell(new Paragraph(sVVendasLiq, font10Normal));
            c20.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c20.setBorder(Rectangle.UNDEFINED);

            PdfPCell c12a = new PdfPCell(new Paragraph("Total Cancelado:", font10Bold));
            c12a.setHorizontalAlignment(Element.ALIGN_LEFT);
            c12a.setBorder(Rectangle.UNDEFINED);
            PdfPCell c16a = new PdfPCell(new Paragraph(sVTotCancel, font10Normal));
            c16a.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c16a.setBorder(Rectangle.UNDEFINED);

            PdfPCell c12b = new PdfPCell(new Paragraph("Total Bonificação:", font10Bold));
            c12b.setHorizontalAlignment(Element.ALIGN_LEFT);
            c12b.setBorder(Rectangle.UNDEFINED);
            PdfPCell c16b = new PdfPCell(new Paragraph(sVTotBonif, font10Normal));
            c16b.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c16b.setBorder(Rectangle.UNDEFINED);

            PdfPCell c12c = new PdfPCell(new Paragraph("Total Troca:", font10Bold));
            c12c.setHorizontalAlignment(Element.ALIGN_LEFT);
            c12c.setBorder(Rectangle.UNDEFINED);
            PdfPCell c16c = new PdfPCell(new Paragraph(sVTotTroca, font10Normal));
            c16c.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c16c.setBorder(Rectangle.UNDEFINED);

            PdfPCell c12d = new PdfPCell(new Paragraph("Total Outros (O):", font10Bold));
            c12d.setHorizontalAlignment(Element.ALIGN_LEFT);
            c12d.setBorder(Rectangle.UNDEFINED);
            PdfPCell c16d = new PdfPCell(new Paragraph(sVTotOutros, font10Normal));
            c16d.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c16d.setBorder(Rectangle.UNDEFINED);

            PdfPCell c12e = new PdfPCell(new Paragraph("Total Frete (F):", font10Bold));
            c12e.setHorizontalAlignment(Element.ALIGN_LEFT);
            c12e.setBorder(Rectangle.UNDEFINED);
            PdfPCell c16e = new PdfPCell(new Paragraph(sVTotFrete, font10Normal));
            c16e.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c16e.setBorder(Rectangle.UNDEFINED);

            PdfPCell c19a = new PdfPCell(new Paragraph("Total Vendas:", font10Bold));
            c19a.setHorizontalAlignment(Element.ALIGN_LEFT);
            c19a.setBorder(Rectangle.UNDEFINED);
            PdfPCell c20a = new PdfPCell(new Paragraph(sVTotalVdas, font10Normal));
            c20a.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c20a.setBorder(Rectangle.UNDEFINED);

            PdfPCell c19b = new PdfPCell(new Paragraph("Total Líquido:", font10Bold));
            c19b.setHorizontalAlignment(Element.ALIGN_LEFT);
            c19b.setBorder(Rectangle.UNDEFINED);
            PdfPCell c20b = new PdfPCell(new Paragraph(sVTotalLiquido, font10Normal));
            c20b.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c20b.setBorder(Rectangle.UNDEFINED);

            PdfPCell c20c = new PdfPCell(new Paragraph(sVTotOutros2, font10Normal));
            c20c.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c20c.setBorder(Rectangle.UNDEFINED);

            PdfPCell c20d = new PdfPCell(new Paragraph(sVTotFrete2, font10Normal));
            c20d.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c20d.setBorder(Rectangle.UNDEFINED);

            // Six rows of eight after the spacers. The left group shows cancelled, exchange and
            // bonus totals. The middle group adds gross, adjustment, other and freight up to total
            // sales. The right group subtracts down from total sales through the negated bonus,
            // the net subtotal, negated other and freight, to the net total. The cell count must
            // stay a multiple of eight or the last row is left incomplete.
            if (geraComBon.equals("S")) {
                table2.addCell(blank2);
                table2.addCell(blan2);
                table2.addCell(c12a);
                table2.addCell(c16a);
                table2.addCell(vazio);
                table2.addCell(c6);
                table2.addCell(c12);
                table2.addCell(vazio);
                table2.addCell(c19a);
                table2.addCell(c20a);
                table2.addCell(c12c);
                table2.addCell(c16c);
                table2.addCell(vazio);
                table2.addCell(c15);
                table2.addCell(c16);
                table2.addCell(vazio);
                table2.addCell(c12b);
                table2.addCell(c16b);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(c12d);
                table2.addCell(c16d);
                table2.addCell(vazio);
                table2.addCell(c19);
                table2.addCell(c20);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(c12e);
                table2.addCell(c16e);
                table2.addCell(vazio);
                table2.addCell(c12d);
                table2.addCell(c20c);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(c19a);
                table2.addCell(c20a);
                table2.addCell(vazio);
                table2.addCell(c12e);
                table2.addCell(c20d);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(c19b);
                table2.addCell(c20b);
            } else {
                // Five rows of eight. Bonus sits in the left group as a positive figure and is not
                // subtracted. The right group runs total sales, negated other, negated freight,
                // then the net total, and total sales repeats in the middle group's last row.
                table2.addCell(blank2);
                table2.addCell(blan2);
                table2.addCell(c12a);
                table2.addCell(c16a);
                table2.addCell(vazio);
                table2.addCell(c6);
                table2.addCell(c12);
                table2.addCell(vazio);
                table2.addCell(c19a);
                table2.addCell(c20a);
                table2.addCell(c12b);
                table2.addCell(c16b);
                table2.addCell(vazio);
                table2.addCell(c15);
                table2.addCell(c16);
                table2.addCell(vazio);
                table2.addCell(c12d);
                table2.addCell(c20c);
                table2.addCell(c12c);
                table2.addCell(c16c);
                table2.addCell(vazio);
                table2.addCell(c12d);
                table2.addCell(c16d);
                table2.addCell(vazio);
                table2.addCell(c12e);
                table2.addCell(c20d);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(c12e);
                table2.addCell(c16e);
                table2.addCell(vazio);
                table2.addCell(c19b);
                table2.addCell(c20b);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(c19a);
                table2.addCell(c20a);
                table2.addCell(vazio);
                table2.addCell(vazio);
                table2.addCell(vazio);
            }

            document.add(table2);

        } catch (Exception e) {
            // Any failure, including a date parse error or a missing lookup row, is printed and
            // stops the body at that point. The document is still closed by gerarPDF with whatever
            // was already added.
            e.printStackTrace();
        } finally {
            // Cursors are closed even on failure; closing after the normal path's close repeats a
            // call on an already closed cursor.
            if (c_itens_orc2 != null) {
                c_itens_orc2.close();
            }
            if (c_orc_resumo != null) {
                c_orc_resumo.close();
            }
        }
    }

    /**
     * Adds the closing block: a rule drawn by the bottom border of a 7-point spacer, then the
     * creator label on the left and the emission time from getTime on the right.
     */
    public static void addRodape(Document document) throws DocumentException {
        PdfPTable table4 = new PdfPTable(new float[] { 0.5f, 0.5f });
        table4.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell blanx2 = new PdfPCell(new Paragraph(" " ,font10Normal));
        blanx2.setHorizontalAlignment(Element.ALIGN_LEFT);
        blanx2.setColspan(2);
        blanx2.setBorder(Rectangle.BOTTOM);
        blanx2.setFixedHeight(7f);

        PdfPCell cellInst = new PdfPCell(new Paragraph("(Exemplo-Software)", font10Normal));
        cellInst.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellInst.setBorder(Rectangle.UNDEFINED);
        PdfPCell cellHora = new PdfPCell(new Paragraph("Hora da Emissão: " + getTime(), font10Normal));
        cellHora.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellHora.setBorder(Rectangle.UNDEFINED);

        table4.addCell(blanx2);
        table4.addCell(cellInst);
        table4.addCell(cellHora);

        document.add(table4);
    }

}
