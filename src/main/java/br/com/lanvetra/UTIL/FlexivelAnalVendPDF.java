/*
 * Builds a PDF report of orders in a date range, grouped by seller, and writes it to
 * RelatorioFlexivel.pdf in the folder that BaseDAO.criarArquivo returns. gerarPDF stores the
 * filter arguments in static fields, opens an A4 document and registers an instance of this class
 * as its page event handler, so onStartPage draws the company/title block and the column header
 * whenever a page begins. addRelatAnalVendas then reads each seller's orders from the SQLite
 * database and writes one row per order, a total row per seller and a grand total. addRodape
 * closes the content with a line showing the emission time. All state lives in static fields, so
 * values from one run stay visible to the next until they are overwritten.
 */
package br.com.lanvetra.UTIL;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.DAO.BaseDAO;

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
import java.util.Calendar;
import java.util.Locale;

/**
 * Only one instance is ever created, in gerarPDF, and it serves as the page event listener; every
 * other member is static and is called directly.
 */
public class FlexivelAnalVendPDF extends PdfPageEventHelper {

    /**
     * Seller filter applied in addRelatAnalVendas; an empty string means all sellers, and the
     * value must not be null because equals is called on it.
     */
    static String recCodVend;
    /**
     * recData1 and recData2 are bound as query parameters for the date range, while recDt1 and
     * recDt2 are only printed in the title line, so the caller supplies the same period in two
     * forms.
     */
    static String recData1, recData2, recDt1, recDt2;
    /**
     * Shared by addTitlePage and addRelatAnalVendas; each reassigns it with BaseDAO.abreBanco
     * before querying.
     */
    static SQLiteDatabase db;
    /**
     * Page counter shown in the header; gerarPDF resets it to 1 and onStartPage increments it
     * after drawing each header, so the first page prints 1.
     */
    static int pageNumber;
    /**
     * Both fonts are 10-point Times Roman; the bold one is used for headings and grand totals, the
     * normal one for data rows.
     */
    private static final Font font12Bold = new Font(Font.FontFamily.TIMES_ROMAN,10f, Font.BOLD);
    private static final Font font12Normal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    /**
     * Payment-form codes read from parametros_web in addTitlePage; an order whose tipovenda_orc
     * equals bonif or troca is counted as bonus or exchange instead of a normal sale.
     */
    static String bonif = "";
    static String troca = "";


    /**
     * Entry point: copies its arguments into the static fields before anything else, because the
     * page event and report methods read them from there rather than taking parameters.
     */
    public static void gerarPDF(String recDt1, String recDt2, String recData1, String recData2, String recCodVend) {
        FlexivelAnalVendPDF.recData1 = recData1;
        FlexivelAnalVendPDF.recData2 = recData2;
        FlexivelAnalVendPDF.recCodVend = recCodVend;
        FlexivelAnalVendPDF.recDt1 = recDt1;
        FlexivelAnalVendPDF.recDt2 = recDt2;
        pageNumber=1;
        // The report always overwrites the same file name, so each run replaces the previous PDF.
        String localRelat = BaseDAO.criarArquivo();
        localRelat += "RelatorioFlexivel.pdf";


        // The negative left and right margins widen the content area by 50 points on each side
        // beyond the page width, giving the nine-column tables more room; top and bottom margins
        // are 20 points.
        Document document = new Document(PageSize.A4, -50,-50, 20, 20);
        try {
            // The instance carries no state of its own; it exists so PdfWriter can call back
            // onStartPage.
            FlexivelAnalVendPDF pdf = new FlexivelAnalVendPDF();
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(localRelat));
            // The listener must be registered before document.open so the first page also gets its
            // header.
            writer.setPageEvent(pdf);
            document.open();
            // The order matters: metadata, then the body rows, then the closing line, which
            // therefore appears once after the last row rather than on every page.
            addMetaData(document);
            addRelatAnalVendas(document);
            addRodape(document);
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            // Closes the document when an exception left it open after document.open, so the
            // output stream is finished either way.
            if (document.isOpen()) {
                document.close();
            }
        }
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        try {
            addTitlePage(document);
            addCabRelat(document);
            pageNumber++;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    public static void addMetaData(Document document){
        document.addTitle("RELATÓRIO FLEXÍVEL PDF");
        document.addAuthor("TSI SISTEMAS");
        document.addCreator("TSI SISTEMAS");
    }

    /**
     * Builds the current wall-clock time as H:MM:SS; minutes and seconds below 10 get a leading
     * zero while the hour does not, so 9 h 5 min 7 s gives "9:05:07" and 14 h 30 min 0 s gives
     * "14:30:00".
     */
    public static String getTime() {
        String min = "", seg = "";
        Calendar rightNow = Calendar.getInstance();
        int hora = rightNow.get(Calendar.HOUR_OF_DAY);
        int minuto = rightNow.get(Calendar.MINUTE);
        int segundo = rightNow.get(Calendar.SECOND);
        min = String.valueOf(minuto);
        seg = String.valueOf(segundo);

        if (minuto == 0 || minuto == 1 || minuto == 2 || minuto == 3 || minuto == 4
                || minuto == 5 || minuto == 6 || minuto == 7 || minuto == 8 || minuto == 9) {
            min = "0" + minuto;
        }
        if (segundo == 0 || segundo == 1 || segundo == 2 || segundo == 3 || segundo == 4
                || segundo == 5 || segundo == 6 || segundo == 7 || segundo == 8 || segundo == 9) {
            seg = "0" + segundo;
        }

        return hora + ":" + min + ":" + seg;
    }

    /**
     * Reads the payment-form parameters and the company name on every page start, then adds a
     * two-column block: company name and today's date on the first row, period title and page
     * number on the second, and a rule underneath.
     */
    public static void addTitlePage(Document document) throws DocumentException {

        // Sets the process-wide default locale, which also affects any later locale-dependent
        // formatting elsewhere in the app.
        Locale.setDefault(new Locale("pt", "BR"));

        db = BaseDAO.abreBanco();
        // Formas de pagamento usadas para bonificação (tipo 2) e troca (tipo 3)
        Cursor fpgtos = db.rawQuery("select * from parametros_web ", null);
        // Each parametros_web row maps a sale type to a payment form; only types 2 and 3 are kept.
        // When no row has a given type, the matching field keeps whatever value it had before,
        // which is empty on the first run.
        if(fpgtos.moveToFirst()) {
            while (!fpgtos.isAfterLast()) {
                String tpVenda = fpgtos.getString(fpgtos.getColumnIndexOrThrow("tipovenda_orc"));
                String codFormaPgto = fpgtos.getString(fpgtos.getColumnIndexOrThrow("cod_formapgto"));
                if(tpVenda.equals("2")){
                    bonif = codFormaPgto;
                }else if(tpVenda.equals("3")){
                    troca = codFormaPgto;
                }
                fpgtos.moveToNext();
            }
        }
        fpgtos.close();
        // Takes the company name from the first empresa row; the table must hold at least one row,
        // otherwise getString on the empty cursor throws.
        Cursor infoEmp = db.rawQuery("select * from empresa ", null);
        infoEmp.moveToFirst();
        String nomeEmp = infoEmp.getString(infoEmp.getColumnIndexOrThrow("rsocial_emp"));
        infoEmp.close();
        // Closing here happens inside a page event, which can fire while addRelatAnalVendas is
        // between queries on the same static db field.
        db.close();

        // Uses the display dates recDt1 and recDt2, not the query dates, so the title shows
        // whatever form the caller passed for printing.
        String trb="Relatório Flexível"+" - "+"Período"+": "+recDt1+
                " à "+recDt2;

        PdfPTable table = new PdfPTable(new float[]{0.5f, 0.5f});
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell empresa = new PdfPCell(new Paragraph(nomeEmp, font12Bold));
        empresa.setHorizontalAlignment(Element.ALIGN_LEFT);
        empresa.setBorder(Rectangle.UNDEFINED);

        PdfPCell data = new PdfPCell(new Paragraph("Data"+": "+FormatarDataValores.getDateBrBarra(), font12Normal));
        data.setHorizontalAlignment(Element.ALIGN_RIGHT);
        data.setBorder(Rectangle.UNDEFINED);

        PdfPCell relatorio = new PdfPCell(new Paragraph(trb, font12Normal));
        relatorio.setHorizontalAlignment(Element.ALIGN_LEFT);
        relatorio.setBorder(Rectangle.UNDEFINED);

        PdfPCell pagina = new PdfPCell(new Paragraph("Página"+": "+pageNumber, font12Normal));
        pagina.setHorizontalAlignment(Element.ALIGN_RIGHT);
        pagina.setBorder(Rectangle.UNDEFINED);

        // A fixed 5-point cell with only a bottom border spanning both columns draws a horizontal
        // rule below the title block.
        PdfPCell linha = new PdfPCell(new Paragraph(" ", font12Normal));
        linha.setHorizontalAlignment(Element.ALIGN_LEFT);
        linha.setColspan(2);
        linha.setBorder(Rectangle.BOTTOM);
        linha.setFixedHeight(5f);

        table.addCell(empresa);
        table.addCell(data);
        table.addCell(relatorio);
        table.addCell(pagina);
        table.addCell(linha);

        document.add(table);

    }

    /**
     * Adds the nine-column heading row, framed by a 5-point blank spacer above and a 5-point ruled
     * spacer below; its relative widths match the data tables in addRelatAnalVendas so the columns
     * line up.
     */
    public static void addCabRelat(Document document) throws DocumentException {

        PdfPTable table = new PdfPTable(new float[]{0.08f, 0.25f, 0.10f, 0.10f, 0.10f, 0.09f, 0.10f, 0.09f,0.09f});
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        // The empty paragraph plus fixed height makes a pure spacer; colspan 9 fills the whole
        // first row.
        PdfPCell linha = new PdfPCell(new Paragraph("", font12Normal));
        linha.setHorizontalAlignment(Element.ALIGN_LEFT);
        linha.setColspan(9);
        linha.setBorder(Rectangle.UNDEFINED);
        linha.setFixedHeight(5f);

        PdfPCell cliente = new PdfPCell(new Paragraph("Pedido", font12Bold));
        cliente.setHorizontalAlignment(Element.ALIGN_LEFT);
        cliente.setBorder(Rectangle.UNDEFINED);

        PdfPCell razao = new PdfPCell(new Paragraph("Cliente", font12Bold));
        razao.setHorizontalAlignment(Element.ALIGN_LEFT);
        razao.setBorder(Rectangle.UNDEFINED);

        PdfPCell tabela = new PdfPCell(new Paragraph("Total\nTabela", font12Bold));
        tabela.setHorizontalAlignment(Element.ALIGN_CENTER);
        tabela.setBorder(Rectangle.UNDEFINED);

        PdfPCell descAcres = new PdfPCell(new Paragraph("Total\nDesc/Acres", font12Bold));
        descAcres.setHorizontalAlignment(Element.ALIGN_CENTER);
        descAcres.setBorder(Rectangle.UNDEFINED);

        PdfPCell praticado = new PdfPCell(new Paragraph("Total\nPraticado", font12Bold));
        praticado.setHorizontalAlignment(Element.ALIGN_CENTER);
        praticado.setBorder(Rectangle.UNDEFINED);

        PdfPCell subtotalFlex = new PdfPCell(new Paragraph("SubTotal\nFlexível", font12Bold));
        subtotalFlex.setHorizontalAlignment(Element.ALIGN_CENTER);
        subtotalFlex.setBorder(Rectangle.UNDEFINED);

        PdfPCell bonificacao = new PdfPCell(new Paragraph("Total\nBonificação", font12Bold));
        bonificacao.setHorizontalAlignment(Element.ALIGN_CENTER);
        bonificacao.setBorder(Rectangle.UNDEFINED);

        PdfPCell troca = new PdfPCell(new Paragraph("Total\nTroca", font12Bold));
        troca.setHorizontalAlignment(Element.ALIGN_CENTER);
        troca.setBorder(Rectangle.UNDEFINED);

        PdfPCell flexivel = new PdfPCell(new Paragraph("Total\nFlexível", font12Bold));
        flexivel.setHorizontalAlignment(Element.ALIGN_CENTER);
        flexivel.setBorder(Rectangle.UNDEFINED);

        PdfPCell linha1 = new PdfPCell(new Paragraph(" ", font12Normal));
        linha1.setHorizontalAlignment(Element.ALIGN_LEFT);
        linha1.setColspan(9);
        linha1.setBorder(Rectangle.BOTTOM);
        linha1.setFixedHeight(5f);

        table.addCell(linha);
        table.addCell(cliente);
        table.addCell(razao);
        table.addCell(tabela);
        table.addCell(descAcres);
        table.addCell(praticado);
        table.addCell(subtotalFlex);
        table.addCell(bonificacao);
        table.addCell(troca);
        table.addCell(flexivel);
        table.addCell(linha1);

        document.add(table);

    }

    /**
     * Writes the report body. It first lists the distinct sellers with qualifying orders, then for
     * each seller prints a name line, one row per order, a line of underscores and a seller total
     * row; after the loop it prints the grand total across sellers. Order values are split into
     * three groups by sale type: bonus, exchange or normal sale.
     */
    public static void addRelatAnalVendas(Document document)throws DocumentException {
        String filtroVend;
        String[] argsVend;
        db = BaseDAO.abreBanco();

        // With a seller code the filter adds a third placeholder, so the argument array must grow
        // to three entries in the same order as the placeholders: start date, end date, seller.
        if(!recCodVend.equals("")){
            filtroVend=" and cod_vendedor1 = ?";
            argsVend = new String[]{recData1, recData2, recCodVend};
        }else {
            filtroVend="";
            argsVend = new String[]{recData1, recData2};
        }

        // An order qualifies when its data_orc lies within the inclusive range, its situacao_orc
        // is neither 9 nor 0 and it has a non-zero client code; the per-order query below repeats
        // these same conditions so the seller list and the rows agree.
        Cursor vendedores = db.rawQuery("select distinct cod_vendedor1 from orcamento_simples where data_orc >= ?"+
                " and data_orc <= ?"+
                " and situacao_orc <> 9 and situacao_orc <> 0 and cod_cliente <> 0" + filtroVend, argsVend);

        // Grand totals across all sellers, filled from each seller's subtotals after that seller's
        // rows are written.
        double totalTabelaGeral = 0;
        double totalPraticadoGeral = 0;
        double totalFlexivelGeral = 0;
        double totalBonificadoGeral = 0;
        double totalTrocaGeral = 0;
        double totalSubTotalGeral = 0;

        if (vendedores.moveToFirst()) {
            while (!vendedores.isAfterLast()) {
                // The connection is reopened for each seller and each order and assigned to the
                // shared field; only the final db.close after the loop closes it here.
                db = BaseDAO.abreBanco();

                PdfPTable table1 = new PdfPTable(new float[]{100});
                table1.setHorizontalAlignment(Element.ALIGN_CENTER);

                String codVend = vendedores.getString(vendedores.getColumnIndexOrThrow("cod_vendedor1"));
                // Expects the seller code to exist in vendedores; with no match, moveToFirst
                // returns false and the getString call throws.
                Cursor vendedor = db.rawQuery("select * from vendedores where cod_vendedor = ?", new String[]{codVend});
                vendedor.moveToFirst();
                String nomeVendedor = vendedor.getString(vendedor.getColumnIndexOrThrow("nome_ven"));
                vendedor.close();

                PdfPCell linha1 = new PdfPCell(new Paragraph("", font12Normal));
                linha1.setHorizontalAlignment(Element.ALIGN_LEFT);
                linha1.setBorder(Rectangle.UNDEFINED);
                linha1.setFixedHeight(5f);

                PdfPCell nomeVend = new PdfPCell(new Paragraph("Vendedor"+": "+nomeVendedor, font12Bold));
                nomeVend.setHorizontalAlignment(Element.ALIGN_LEFT);
                nomeVend.setBorder(Rectangle.UNDEFINED);

                table1.addCell(linha1);
                table1.addCell(nomeVend);

                document.add(table1);

                // Joins each order with its items and groups by order, client and sale type, so
                // every result row is one order carrying the sums of its items' gross, charged and
                // flexible values; rows come out in order-code order.
                Cursor pedidosVend = db.rawQuery("select sum(orci.valortotalbruto) as valortabela, sum(orci.valortotalitem_iorc) as valorpraticado," +
                        " sum(orci.valorflexivel_iorc) as valorflexivel, orc.cod_orcamento, orc.cod_cliente, orc.tipovenda_orc" +
                        " from orcamento_simples orc, orcamento_simples_itens orci" +
                        " where orc.cod_orcamento = orci.cod_orcamento and" +
                        " orc.cod_vendedor1 = ? and" +
                        " orc.data_orc >= ?"+
                        " and orc.data_orc <= ?"+
                        " and orc.situacao_orc <> 9 and orc.situacao_orc <> 0 and orc.cod_cliente <> 0" +
                        " group by orc.cod_orcamento, orc.cod_cliente, orc.tipovenda_orc" +
                        " order by orc.cod_orcamento", new String[]{codVend, recData1, recData2});

                // Per-seller subtotals, reset for each seller.
                double totTabela = 0;
                double totPraticado = 0;
                double totFlexivel = 0;
                double totBonificado = 0;
                double totTroca = 0;
                double totSubTotal = 0;

                if (pedidosVend.moveToFirst()) {
                    while (!pedidosVend.isAfterLast()) {
                        db = BaseDAO.abreBanco();
                        PdfPTable table = new PdfPTable(new float[]{0.08f, 0.25f, 0.10f, 0.10f, 0.10f, 0.09f, 0.10f, 0.09f, 0.09f});
                        table.setHorizontalAlignment(Element.ALIGN_CENTER);

                        String codOrcamento = pedidosVend.getString(pedidosVend.getColumnIndexOrThrow("cod_orcamento"));
                        String codCliente = pedidosVend.getString(pedidosVend.getColumnIndexOrThrow("cod_cliente"));
                        String tpVenda= pedidosVend.getString(pedidosVend.getColumnIndexOrThrow("tipovenda_orc"));

                        double valorTabela = 0;
                        double valorPraticado = 0;
                        double valorFlexivel = 0;
                        double valorBonificado = 0;
                        double valorTroca = 0;
                        double subTotal = 0;

                        // Bonus and exchange orders contribute only their charged value, to their
                        // own column, and leave table, charged and flexible at zero. A bonus order
                        // charged 40.00 therefore shows 40.00 under bonus and zeros elsewhere,
                        // while a normal order fills the table, charged and flexible columns.
                        if(tpVenda.equals(bonif)){
                            valorBonificado = pedidosVend.getDouble(pedidosVend.getColumnIndexOrThrow("valorpraticado"));
                            totBonificado+=valorBonificado;

                        } else if(tpVenda.equals(troca)){
                            valorTroca = pedidosVend.getDouble(pedidosVend.getColumnIndexOrThrow("valorpraticado"));
                            totTroca+=valorTroca;

                        } else{
                            valorTabela = pedidosVend.getDouble(pedidosVend.getColumnIndexOrThrow("valortabela"));
                            valorPraticado = pedidosVend.getDouble(pedidosVend.getColumnIndexOrThrow("valorpraticado"));
                            valorFlexivel = pedidosVend.getDouble(pedidosVend.getColumnIndexOrThrow("valorflexivel"));
                            totTabela+=valorTabela;
                            totPraticado+=valorPraticado;
                            totFlexivel+=valorFlexivel;
                        }

                        String vlrBonif = FormatarDataValores.formatVlrCPonto(valorBonificado);
                        String vlrTroca = FormatarDataValores.formatVlrCPonto(valorTroca);
                        String vlrTabela = FormatarDataValores.formatVlrCPonto(valorTabela);
                        String vlrPraticado = FormatarDataValores.formatVlrCPonto(valorPraticado);
                        String vlrFlexivel = FormatarDataValores.formatVlrCPonto(valorFlexivel);

                        // Net flexible balance for the order: flexible minus bonus minus exchange.
                        // Since only one of the three is non-zero per order, a normal order with
                        // 12.50 flexible yields 12.50, and the 40.00 bonus order yields -40.00.
                        subTotal = valorFlexivel - valorBonificado - valorTroca;
                        totSubTotal+=subTotal;
                        String vlrSubTotal = FormatarDataValores.formatVlrCPonto(subTotal);

                        // Expects the client to exist in clienteforn; an order with an unknown
                        // client code makes getString throw on the empty cursor.
                        Cursor cliente = db.rawQuery("select razaosocial from clienteforn where cod_cliente = ?", new String[]{codCliente});
                        cliente.moveToFirst();
                        String razao = cliente.getString(cliente.getColumnIndexOrThrow("razaosocial"));
                        System.out.println(codCliente+"  "+razao);
                        cliente.close();

                        // Cuts the client name to its first 20 characters so it fits the
                        // 0.25-width column; a 26-character name keeps characters 0 to 19.
                        if(razao.length()>20){
                            razao = razao.substring(0,20);
                        }

                        PdfPCell linhaCabItem = new PdfPCell(new Paragraph(codOrcamento, font12Normal));
                        linhaCabItem.setHorizontalAlignment(Element.ALIGN_LEFT);
                        linhaCabItem.setBorder(Rectangle.UNDEFINED);

                        PdfPCell nomeCliente = new PdfPCell(new Paragraph(razao, font12Normal));
                        nomeCliente.setHorizontalAlignment(Element.ALIGN_LEFT);
                        nomeCliente.setBorder(Rectangle.UNDEFINED);

                        PdfPCell vlrTb = new PdfPCell(new Paragraph(vlrTabela, font12Normal));
                        vlrTb.setHorizontalAlignment(Element.ALIGN_CENTER);
                        vlrTb.setBorder(Rectangle.UNDEFINED);

                        PdfPCell vlrFlex = new PdfPCell(new Paragraph(vlrFlexivel, font12Normal));
                        vlrFlex.setHorizontalAlignment(Element.ALIGN_CENTER);
                        vlrFlex.setBorder(Rectangle.UNDEFINED);

                        PdfPCell vlrPrat = new PdfPCell(new Paragraph(vlrPraticado, font12Normal));
                        vlrPrat.setHorizontalAlignment(Element.ALIGN_CENTER);
                        vlrPrat.setBorder(Rectangle.UNDEFINED);

                        PdfPCell vlrFlexivl = new PdfPCell(new Paragraph(vlrFlexivel, font12Normal));
                        vlrFlexivl.setHorizontalAlignment(Element.ALIGN_CENTER);
                        vlrFlexivl.setBorder(Rectangle.UNDEFINED);

                        PdfPCell vlrBonificado = new PdfPCell(new Paragraph(vlrBonif, font12Normal));
                        vlrBonificado.setHorizontalAlignment(Element.ALIGN_CENTER);
                        vlrBonificado.setBorder(Rectangle.UNDEFINED);

                        PdfPCell celTroca = new PdfPCell(new Paragraph(vlrTroca, font12Normal));
                        celTroca.setHorizontalAlignment(Element.ALIGN_CENTER);
                        celTroca.setBorder(Rectangle.UNDEFINED);

                        PdfPCell celSubTotal = new PdfPCell(new Paragraph(vlrSubTotal, font12Normal));
                        celSubTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                        celSubTotal.setBorder(Rectangle.UNDEFINED);

                        // Cells fill the nine columns in this sequence: order, client, table
                        // value, flexible, charged, flexible again, bonus, exchange, net subtotal.
                        table.addCell(linhaCabItem);
                        table.addCell(nomeCliente);
                        table.addCell(vlrTb);
                        table.addCell(vlrFlex);
                        table.addCell(vlrPrat);
                        table.addCell(vlrFlexivl);
                        table.addCell(vlrBonificado);
                        table.addCell(celTroca);
                        table.addCell(celSubTotal);

                        document.add(table);

                        pedidosVend.moveToNext();

                    }

                }
                pedidosVend.close();

                // Seller subtotals are added to the grand totals here, with the table total added
                // separately a few lines below; all six are accumulated before the seller's total
                // row is drawn.
                totalBonificadoGeral+=totBonificado;
                totalTrocaGeral+=totTroca;
                totalPraticadoGeral+=totPraticado;
                totalFlexivelGeral+=totFlexivel;
                totalSubTotalGeral+=totSubTotal;

                PdfPTable tb = new PdfPTable(new float[]{0.08f, 0.25f, 0.10f, 0.10f, 0.10f, 0.09f, 0.10f, 0.09f, 0.09f});
                tb.setHorizontalAlignment(Element.ALIGN_CENTER);

                // Spans the order and client columns so the seven underscore cells sit under the
                // seven value columns (2 + 7 = 9).
                PdfPCell vazio = new PdfPCell(new Paragraph("", font12Normal));
                vazio.setHorizontalAlignment(Element.ALIGN_CENTER);
                vazio.setColspan(2);
                vazio.setBorder(Rectangle.UNDEFINED);

                totalTabelaGeral+=totTabela;
                PdfPCell linhaTotalVend = new PdfPCell(new Paragraph("_________", font12Normal));
                linhaTotalVend.setHorizontalAlignment(Element.ALIGN_CENTER);
                linhaTotalVend.setBorder(Rectangle.UNDEFINED);

                tb.addCell(vazio);
                tb.addCell(linhaTotalVend);
                tb.addCell(linhaTotalVend);
                tb.addCell(linhaTotalVend);
                tb.addCell(linhaTotalVend);
                tb.addCell(linhaTotalVend);
                tb.addCell(linhaTotalVend);
                tb.addCell(linhaTotalVend);

                document.add(tb);

                String vTotTb = FormatarDataValores.formatVlrCPonto(totTabela);
                String vTotPr = FormatarDataValores.formatVlrCPonto(totPraticado);
                String vTotFlex = FormatarDataValores.formatVlrCPonto(totFlexivel);
                String vTotBon = FormatarDataValores.formatVlrCPonto(totBonificado);
                String vTotTroca = FormatarDataValores.formatVlrCPonto(totTroca);
                String vTotSubTotal = FormatarDataValores.formatVlrCPonto(totSubTotal);

                // The seller total row uses the same column sequence as the order rows, with the
                // "TOTAL GERAL" label spanning the first two columns.
                PdfPTable t = new PdfPTable(new float[]{0.08f, 0.25f, 0.10f, 0.10f, 0.10f, 0.09f, 0.10f, 0.09f, 0.09f});
                t.setHorizontalAlignment(Element.ALIGN_CENTER);

                PdfPCell totVend = new PdfPCell(new Paragraph("TOTAL GERAL", font12Normal));
                totVend.setHorizontalAlignment(Element.ALIGN_LEFT);
                totVend.setColspan(2);
                totVend.setBorder(Rectangle.UNDEFINED);

                PdfPCell totTabelaVend = new PdfPCell(new Paragraph(vTotTb, font12Normal));
                totTabelaVend.setHorizontalAlignment(Element.ALIGN_CENTER);
                totTabelaVend.setBorder(Rectangle.UNDEFINED);

                PdfPCell totFlexivl = new PdfPCell(new Paragraph(vTotFlex, font12Normal));
                totFlexivl.setHorizontalAlignment(Element.ALIGN_CENTER);
                totFlexivl.setBorder(Rectangle.UNDEFINED);

                PdfPCell totPraticad = new PdfPCell(new Paragraph(vTotPr, font12Normal));
                totPraticad.setHorizontalAlignment(Element.ALIGN_CENTER);
                totPraticad.setBorder(Rectangle.UNDEFINED);

                PdfPCell totFlexivel2 = new PdfPCell(new Paragraph(vTotFlex, font12Normal));
                totFlexivel2.setHorizontalAlignment(Element.ALIGN_CENTER);
                totFlexivel2.setBorder(Rectangle.UNDEFINED);

                PdfPCell totalBonif = new PdfPCell(new Paragraph(vTotBon, font12Normal));
                totalBonif.setHorizontalAlignment(Element.ALIGN_CENTER);
                totalBonif.setBorder(Rectangle.UNDEFINED);

                PdfPCell totalTroc = new PdfPCell(new Paragraph(vTotTroca, font12Normal));
                totalTroc.setHorizontalAlignment(Element.ALIGN_CENTER);
                totalTroc.setBorder(Rectangle.UNDEFINED);

                PdfPCell totalSubTotl = new PdfPCell(new Paragraph(vTotSubTotal, font12Normal));
                totalSubTotl.setHorizontalAlignment(Element.ALIGN_CENTER);
                totalSubTotl.setBorder(Rectangle.UNDEFINED);

                t.addCell(totVend);
                t.addCell(totTabelaVend);
                t.addCell(totFlexivl);
                t.addCell(totPraticad);
                t.addCell(totFlexivel2);
                t.addCell(totalBonif);
                t.addCell(totalTroc);
                t.addCell(totalSubTotl);

                document.add(t);

                vendedores.moveToNext();
            }
        }
        // Closing the seller cursor and the connection happens only after every seller has been
        // processed, since the outer cursor is still being read inside the loop.
        vendedores.close();
        db.close();

        // Formats the grand totals once, after all sellers; with no qualifying orders all of them
        // are zero and the grand total row still prints.
        String vTotalTabelaGeral = FormatarDataValores.formatVlrCPonto(totalTabelaGeral);
        String vTotalPraticadoGeral = FormatarDataValores.formatVlrCPonto(totalPraticadoGeral);
        String vTotalFlexivelGeral = FormatarDataValores.formatVlrCPonto(totalFlexivelGeral);
        String vTotalBonificadoGeral = FormatarDataValores.formatVlrCPonto(totalBonificadoGeral);
        String vTotalTrocaGeral = FormatarDataValores.formatVlrCPonto(totalTrocaGeral);
        String vTotalSubTotalGeral = FormatarDataValores.formatVlrCPonto(totalSubTotalGeral);

        PdfPTable tota = new PdfPTable(new float[]{0.08f, 0.25f, 0.10f, 0.10f, 0.10f, 0.09f, 0.10f, 0.09f, 0.09f});
        tota.setHorizontalAlignment(Element.ALIGN_CENTER);

        // A 10-point ruled spacer followed by a 10-point blank spacer, each spanning all nine
        // columns, separates the last seller from the grand total row.
        PdfPCell linhaLimpar = new PdfPCell(new Paragraph(" ", font12Normal));
        linhaLimpar.setHorizontalAlignment(Element.ALIGN_LEFT);
        linhaLimpar.setColspan(9);
        linhaLimpar.setBorder(Rectangle.BOTTOM);
        linhaLimpar.setFixedHeight(10f);

        PdfPCell pularTrs = new PdfPCell(new Paragraph("", font12Normal));
        pularTrs.setHorizontalAlignment(Element.ALIGN_LEFT);
        pularTrs.setColspan(9);
        pularTrs.setBorder(Rectangle.UNDEFINED);
        pularTrs.setFixedHeight(10f);

        PdfPCell totVend = new PdfPCell(new Paragraph("TOTAL GERAL VENDEDORES", font12Bold));
        totVend.setHorizontalAlignment(Element.ALIGN_LEFT);
        totVend.setColspan(2);
        totVend.setBorder(Rectangle.UNDEFINED);

        PdfPCell totTabela = new PdfPCell(new Paragraph(vTotalTabelaGeral, font12Bold));
        totTabela.setHorizontalAlignment(Element.ALIGN_CENTER);
        totTabela.setBorder(Rectangle.UNDEFINED);

        PdfPCell totFlexivl = new PdfPCell(new Paragraph(vTotalFlexivelGeral, font12Bold));
        totFlexivl.setHorizontalAlignment(Element.ALIGN_CENTER);
        totFlexivl.setBorder(Rectangle.UNDEFINED);

        PdfPCell totPraticad = new PdfPCell(new Paragraph(vTotalPraticadoGeral, font12Bold));
        totPraticad.setHorizontalAlignment(Element.ALIGN_CENTER);
        totPraticad.setBorder(Rectangle.UNDEFINED);

        PdfPCell totFlexivel2 = new PdfPCell(new Paragraph(vTotalFlexivelGeral, font12Bold));
        totFlexivel2.setHorizontalAlignment(Element.ALIGN_CENTER);
        totFlexivel2.setBorder(Rectangle.UNDEFINED);

        PdfPCell totalBonif = new PdfPCell(new Paragraph(vTotalBonificadoGeral, font12Bold));
        totalBonif.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalBonif.setBorder(Rectangle.UNDEFINED);

        PdfPCell totalTroc = new PdfPCell(new Paragraph(vTotalTrocaGeral, font12Bold));
        totalTroc.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalTroc.setBorder(Rectangle.UNDEFINED);

        PdfPCell totalSubTotl = new PdfPCell(new Paragraph(vTotalSubTotalGeral, font12Bold));
        totalSubTotl.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalSubTotl.setBorder(Rectangle.UNDEFINED);

        tota.addCell(linhaLimpar);
        tota.addCell(pularTrs);
        // The grand total row keeps the same column sequence as the seller total rows so the
        // figures line up under the same headings.
        tota.addCell(totVend);
        tota.addCell(totTabela);
        tota.addCell(totFlexivl);
        tota.addCell(totPraticad);
        tota.addCell(totFlexivel2);
        tota.addCell(totalBonif);
        tota.addCell(totalTroc);
        tota.addCell(totalSubTotl);

        document.add(tota);

    }

    /**
     * Appends the closing block as ordinary content after the report body: a 15-point ruled
     * spacer, then a left-aligned label and, on the right, the emission time taken from getTime at
     * that moment.
     */
    public static void addRodape(Document document) throws DocumentException {

        PdfPTable table = new PdfPTable(new float[]{0.5f, 0.5f});
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell linha = new PdfPCell(new Paragraph(" ", font12Normal));
        linha.setHorizontalAlignment(Element.ALIGN_LEFT);
        linha.setColspan(2);
        linha.setBorder(Rectangle.BOTTOM);
        linha.setFixedHeight(15f);

        PdfPCell tsisistemas = new PdfPCell(new Paragraph("(TSI-Sistemas)", font12Normal));
        tsisistemas.setHorizontalAlignment(Element.ALIGN_LEFT);
        tsisistemas.setBorder(Rectangle.UNDEFINED);

        PdfPCell horaemissao = new PdfPCell(new Paragraph("Hora da Emissão"+": "+getTime(), font12Normal));
        horaemissao.setHorizontalAlignment(Element.ALIGN_RIGHT);
        horaemissao.setBorder(Rectangle.UNDEFINED);

        table.addCell(linha);
        table.addCell(tsisistemas);
        table.addCell(horaemissao);

        document.add(table);

    }
}
