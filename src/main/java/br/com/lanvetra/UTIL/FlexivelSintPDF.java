/*
 * Builds a PDF report that sums, per seller, table, practiced, flexible, bonus and exchange values
 * of orders in a date range, reading the app's SQLite database and laying the figures out as iText
 * tables. gerarPDF stores its five arguments in static fields, binds the document to an output
 * file, then calls addMetaData, addTitlePage and addConsulta in that order. addTitlePage and
 * addConsulta read those statics instead of taking parameters, so they depend on gerarPDF having
 * set them first. addTitlePage writes the company and period header. addConsulta writes the column
 * headings, one row per seller and a grand-total footer stamped with the time from getTime, and
 * each of the two opens and closes the shared static db connection itself.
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
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * All members are static, so the report is produced without creating an instance.
 */
public class FlexivelSintPDF extends PdfPageEventHelper {
    /**
     * Both fonts are Times Roman at 10 points, one normal and one bold; every cell in the report
     * uses one of them.
     */
    private static final Font font12Normal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
    private static final Font font12Bold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
    /**
     * Connection shared by addTitlePage and addConsulta; each assigns a fresh one from
     * BaseDAO.abreBanco() and closes it on its normal path.
     */
    static SQLiteDatabase db;
    /**
     * recData1 and recData2 are the inclusive lower and upper bounds bound into every data_orc
     * comparison in addConsulta, while recDt1 and recDt2 are only printed in the title's period
     * line.
     */
    static String recData1;
    static String recData2;
    /**
     * An empty string reports every seller; any other value restricts the seller list to that
     * cod_vendedor1. It must be non-null, since addConsulta calls equals on it.
     */
    static String recCodVend;
    static String recDt1;
    static String recDt2;

    /**
     * The assignments must come first because addTitlePage and addConsulta read these statics
     * rather than receiving the values as arguments.
     */
    public static void gerarPDF(String recDt1, String recDt2, String recData1, String recData2, String recCodVend) {
        FlexivelSintPDF.recData1 = recData1;
        FlexivelSintPDF.recData2 = recData2;
        FlexivelSintPDF.recCodVend = recCodVend;
        FlexivelSintPDF.recDt1 = recDt1;
        FlexivelSintPDF.recDt2 = recDt2;

        // The output path is whatever BaseDAO.criarArquivo() returns followed by a fixed file
        // name, so each run truncates and replaces the previous report at that path.
        String arquivo = BaseDAO.criarArquivo() + "RelatorioFlexivel.pdf";

        Document document = new Document(PageSize.A4, -50F, -50F, 20F, 20F);

        FileOutputStream saida = null;
        try {
            saida = new FileOutputStream(arquivo);
            // The writer has to be bound before open(); content is added only between open() and
            // close(), and close() flushes the finished PDF into the stream.
            PdfWriter.getInstance(document, saida);
            document.open();
            addMetaData(document);
            addTitlePage(document);
            addConsulta(document);
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException de) {
            // A DocumentException ends generation early and the method returns without rethrowing;
            // the finally block still closes the stream.
            de.getMessage();
        } finally {
            // Runs on success and failure alike, so the stream is closed even when building
            // stopped midway; unchecked exceptions, such as cursor errors, still propagate after
            // this.
            if (saida != null) {
                try {
                    saida.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the title, author and creator entries of the PDF's document information, shown in a
     * viewer's properties dialog.
     */
    public static void addMetaData(Document document) {
        document.addTitle("RELATÓRIO FLEXÍVEL PDF");
        document.addAuthor("ACME SOFTWARE");
        document.addCreator("ACME SOFTWARE");
    }

    /**
     * Builds the emission time from the device clock in 24-hour form; hours are not padded but
     * minutes and seconds are. For 9 h 5 min 7 s it returns "9:05:07", for 14 h 30 min 0 s
     * "14:30:00".
     */
    public static String getTime()
    {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        String minuteString = String.valueOf(minute);
        String secondString = String.valueOf(second);

        // The ten comparisons amount to minute < 10; that case gets a leading zero, so 5 becomes
        // "05". The seconds check below works the same way.
        if (minute==0||minute==1||minute==2||minute==3||
                minute==4||minute==5||minute==6||minute==7||
                minute==8||minute==9) {minuteString = "0" + minute;}
        if (second==0||second==1||second==2||second==3||
                second==4||second==5||second==6||second==7||
                second==8||second==9) {secondString = "0" + second;}

        return hour +
                ":" + minuteString +
                ":" + secondString;
    }

    /**
     * Adds the header block: company name and current date on the first row, the period across
     * both columns on the second, and a 5-point row whose bottom border draws a rule under them.
     */
    public static void addTitlePage(Document document) throws DocumentException {
        // Changes the JVM-wide default locale to Brazilian Portuguese, and this stays in effect
        // for the rest of the process, not only for this report.
        Locale.setDefault(new Locale("pt", "BR"));

        db = BaseDAO.abreBanco();
        String sql = "select * from empresa";
        Cursor tab_empresa = db.rawQuery(sql, null);
        // Precondition: empresa must hold at least one row, or getString throws on the empty
        // cursor. Only the first row's rsocial_emp is used.
        tab_empresa.moveToFirst();

        String emp_rsocial = tab_empresa.getString(tab_empresa.getColumnIndexOrThrow("rsocial_emp"));
        tab_empresa.close();
        db.close();

        String titulo_principal = emp_rsocial;
        String titulo = "Relatório Flexível";
        // With recDt1 "A" and recDt2 "B" this reads "Relatório Flexível - Período: A à B".
        String subtitulo_01 = titulo + " - Período: " + recDt1 + " à " + recDt2;
        String subtitulo_02 = " ";

        // Two equal relative widths, so the right-aligned date cell fills the right half of the
        // first row.
        PdfPTable table = new PdfPTable(new float[]{0.5f, 0.5f});
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell clTitulo_principal = new PdfPCell(new Paragraph(titulo_principal, font12Bold));
        clTitulo_principal.setHorizontalAlignment(Element.ALIGN_LEFT);
        clTitulo_principal.setBorder(Rectangle.UNDEFINED);

        PdfPCell cldata = new PdfPCell(new Paragraph("Data: " + FormatarDataValores.getDateBrBarra(), font12Normal));
        cldata.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cldata.setBorder(Rectangle.UNDEFINED);

        PdfPCell clSubtitulo_01 = new PdfPCell(new Paragraph(subtitulo_01, font12Normal));
        clSubtitulo_01.setHorizontalAlignment(Element.ALIGN_LEFT);
        clSubtitulo_01.setColspan(2);
        clSubtitulo_01.setBorder(Rectangle.UNDEFINED);

        // The single space only gives the row content; the fixed 5-point height and bottom border
        // turn it into a horizontal line spanning both columns.
        PdfPCell clTitulo = new PdfPCell(new Paragraph(subtitulo_02, font12Normal));
        clTitulo.setHorizontalAlignment(Element.ALIGN_LEFT);
        clTitulo.setColspan(2);
        clTitulo.setBorder(Rectangle.BOTTOM);
        clTitulo.setFixedHeight(5);

        table.addCell(clTitulo_principal);
        table.addCell(cldata);
        table.addCell(clSubtitulo_01);
        table.addCell(clTitulo);

        // add the table
        document.add(table);
    }

    /**
     * For each seller found in the period, four queries yield one row of sums, preceded by the
     * column headings and followed by a divider and a grand-total row with the emission time.
     * Totals are accumulated per seller and formatted only at the end.
     */
    public static void addConsulta(Document document) throws DocumentException {

        Locale.setDefault(new Locale("pt", "BR"));

        // Grand totals, each the sum of the matching per-seller value; subTotalFinal adds up each
        // seller's subTotal, so it equals flexible minus bonus minus exchange over all sellers.
        double valorTotalTabelaFinal = 0;
        double valorTotalPraticadoFinal = 0;
        double valorTotalFlexivelFinal = 0;
        double valorTotalBonificacaoFinal = 0;
        double valorTotalTrocaFinal = 0;
        double subTotalFinal = 0;

        // Eight relative widths summing to 1.00. The per-seller, divider and total tables reuse
        // exactly these widths, so their columns line up under these headings even though each is
        // a separate table.
        PdfPTable table = new PdfPTable(new float[]{0.24f, 0.12f, 0.10f, 0.12f, 0.10f, 0.11f, 0.11f, 0.10f});
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        // Empty 5-point spacer spanning all eight columns above the headings.
        PdfPCell cl = new PdfPCell(new Paragraph("", font12Normal));
        cl.setHorizontalAlignment(Element.ALIGN_LEFT);
        cl.setColspan(8);
        cl.setBorder(Rectangle.UNDEFINED);
        cl.setFixedHeight(5);

        // The heading above the seller-name column is left blank.
        PdfPCell cl_branco_01 = new PdfPCell(new Paragraph("", font12Bold));
        cl_branco_01.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_branco_01.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_tabela = new PdfPCell(new Paragraph("Total\nTabela", font12Bold));
        cl_tabela.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_tabela.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_desc_acres = new PdfPCell(new Paragraph("Total\nDesc/Acres", font12Bold));
        cl_desc_acres.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_desc_acres.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_pra = new PdfPCell(new Paragraph("Total\nPraticado", font12Bold));
        cl_pra.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_pra.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_subtotal = new PdfPCell(new Paragraph("SubTotal\nFlexível", font12Bold));
        cl_subtotal.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_subtotal.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_bonificacao = new PdfPCell(new Paragraph("Total\nBonificação", font12Bold));
        cl_bonificacao.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_bonificacao.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_troca = new PdfPCell(new Paragraph("Total\nTroca", font12Bold));
        cl_troca.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_troca.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_flexivel = new PdfPCell(new Paragraph("Total\nFlexível", font12Bold));
        cl_flexivel.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_flexivel.setBorder(Rectangle.UNDEFINED);

        // Spans all eight columns; its bottom border draws the rule under the headings.
        PdfPCell cl_espaco = new PdfPCell(new Paragraph(" ", font12Normal));
        cl_espaco.setHorizontalAlignment(Element.ALIGN_LEFT);
        cl_espaco.setColspan(8);
        cl_espaco.setBorder(Rectangle.BOTTOM);
        cl_espaco.setFixedHeight(5);

        table.addCell(cl);
        table.addCell(cl_branco_01);
        table.addCell(cl_tabela);
        table.addCell(cl_desc_acres);
        table.addCell(cl_pra);
        table.addCell(cl_subtotal);
        table.addCell(cl_bonificacao);
        table.addCell(cl_troca);
        table.addCell(cl_flexivel);
        table.addCell(cl_espaco);

        // add the table
        document.add(table);

        // valores passados como parâmetros da consulta ("null" quando ausentes)
        String dataInicial = String.valueOf(recData1);
        String dataFinal = String.valueOf(recData2);

        // Without a seller code only the two date bounds are bound. With one, the extra
        // placeholder and its argument are added together, keeping the placeholder count equal to
        // the length of argsPedidos.
        String vendedor_consulta="";
        String[] argsPedidos = new String[]{dataInicial, dataFinal};

        // consulta do vendedor informado
        if (!recCodVend.equals(""))  {
            vendedor_consulta = " and cod_vendedor1 = ?";
            argsPedidos = new String[]{dataInicial, dataFinal, recCodVend}; }

        String bonificacao="";
        String troca = "";

        // Reopens the shared connection that addTitlePage closed; it stays open through every
        // per-seller query until after the loop.
        db = BaseDAO.abreBanco();
        // VERFICA QUAL FORMA DE PAGAMENTO É CORRESPONDENTE AO TIPO BONIFICAÇÃO E TROCA
        String sql = "select * from parametros_web";
        Cursor tab_parametros = db.rawQuery(sql, null);
        // With no parametros_web rows, or no row of a given type, that code stays "". If several
        // rows share a type, the last one read wins.
        if (tab_parametros.moveToFirst()) {

            do {

                String tipoVenda_obj = tab_parametros.getString(tab_parametros.getColumnIndexOrThrow("tipovenda_orc"));
                String formaPagamento_obj = tab_parametros.getString(tab_parametros.getColumnIndexOrThrow("cod_formapgto"));

                // Type "2" supplies the code bound in the bonus query and type "3" the one bound
                // in the exchange query; rows of other types are ignored.
                if (tipoVenda_obj.equals("2")) {
                    bonificacao = formaPagamento_obj;
                } else if (tipoVenda_obj.equals("3")) {
                    troca = formaPagamento_obj;
                }

                tab_parametros.moveToNext();
            } while (!tab_parametros.isAfterLast());
        }
        tab_parametros.close();

        String cod_vendedor1 = "";
        // Lists once each seller with at least one order in the inclusive date range, excluding
        // situacao_orc 0 and 9 and cod_cliente 0. Every per-seller query repeats these three
        // exclusions, so the list and the sums cover the same orders.
        String sqlPedidos = "select distinct cod_vendedor1 from orcamento_simples where data_orc >= ? and data_orc <= ? and situacao_orc <> 9 and situacao_orc <> 0 and cod_cliente <> 0" + vendedor_consulta;
        Cursor tab_pedidos = db.rawQuery(sqlPedidos, argsPedidos);

        // With no matching orders the loop is skipped, and the report shows only the headings, the
        // divider and a total row formatted from zero totals.
        if (tab_pedidos.moveToFirst()) {

            do {

                cod_vendedor1 = tab_pedidos.getString(tab_pedidos.getColumnIndexOrThrow("cod_vendedor1"));
                String vendedorArg = String.valueOf(cod_vendedor1);

                // Joins each order to its items and sums the gross value, item total and flexible
                // amount for this seller and period; an aggregate without GROUP BY returns exactly
                // one row, so moveToFirst below always lands on it.
                String consultaSql = "select sum(orci.valortotalbruto) as valortabela," +
                        " sum(orci.valortotalitem_iorc) as valorpraticado," +
                        " sum(orci.valorflexivel_iorc) as valorflexivel" +
                        " from orcamento_simples orc, orcamento_simples_itens orci" +
                        " where orc.cod_vendedor1 = ?" +
                        " and orc.data_orc >= ? and orc.data_orc <= ?" +
                        " and orc.cod_orcamento = orci.cod_orcamento" +
                        " and orc.situacao_orc <> 9 and orc.situacao_orc <> 0 and orc.cod_cliente <> 0";

                Cursor cursor = db.rawQuery(consultaSql, new String[]{vendedorArg, dataInicial, dataFinal});

                cursor.moveToFirst();

                // When no items match, SUM yields NULL, which Android's getDouble reads as 0.0.
                double valorTotalTabela = cursor.getDouble(cursor.getColumnIndexOrThrow("valortabela"));
                double valorTotalPraticado = cursor.getDouble(cursor.getColumnIndexOrThrow("valorpraticado"));
                double valorTotalFlexivel = cursor.getDouble(cursor.getColumnIndexOrThrow("valorflexivel"));

                // Running totals take the raw doubles; the formatted strings are only used for
                // this seller's row.
                valorTotalFlexivelFinal = valorTotalFlexivelFinal + valorTotalFlexivel;

                String valorTabelaAtt = FormatarDataValores.formatVlrCPonto(valorTotalTabela);
                String valorPraticadoAtt = FormatarDataValores.formatVlrCPonto(valorTotalPraticado);

                valorTotalTabelaFinal = valorTotalTabelaFinal + valorTotalTabela;

                String valorFlexivelAtt = FormatarDataValores.formatVlrCPonto(valorTotalFlexivel);

                valorTotalPraticadoFinal = valorTotalPraticadoFinal + valorTotalPraticado;

                // Bonus sum: same join and filters as above, further limited to orders whose
                // tipovenda_orc equals the bonificacao code, adding up their item totals.
                double valorTotalBonificacao = 0.0;
                // consulta valor total da tabela de itens
                String consultaSqlBonificacao = "select sum(orci.valortotalitem_iorc) as valorbonificacao" +
                        " from orcamento_simples orc, orcamento_simples_itens orci" +
                        " where orc.cod_vendedor1 = ?" +
                        " and orc.data_orc >= ? and orc.data_orc <= ?" +
                        " and orc.cod_orcamento = orci.cod_orcamento" +
                        " and orc.tipovenda_orc = ?" +
                        " and orc.situacao_orc <> 9 and orc.situacao_orc <> 0 and orc.cod_cliente <> 0";

                Cursor cursorBonificacao = db.rawQuery(consultaSqlBonificacao,
                        new String[]{vendedorArg, dataInicial, dataFinal, String.valueOf(bonificacao)});
                cursorBonificacao.moveToFirst();

                valorTotalBonificacao = cursorBonificacao.getDouble(cursorBonificacao.getColumnIndexOrThrow("valorbonificacao"));
                String valorBonificacaoAtt = FormatarDataValores.formatVlrCPonto(valorTotalBonificacao);

                valorTotalBonificacaoFinal = valorTotalBonificacaoFinal + valorTotalBonificacao;

                // Exchange sum: the bonus query bound to the troca code instead. These items are
                // also included in the unfiltered item total above.
                double valorTotalTroca = 0.0;
                // consulta valor total da tabela de itens
                String consultaSqlTroca = "select sum(orci.valortotalitem_iorc) as valortroca" +
                        " from orcamento_simples orc, orcamento_simples_itens orci" +
                        " where orc.cod_vendedor1 = ?" +
                        " and orc.data_orc >= ? and orc.data_orc <= ?" +
                        " and orc.cod_orcamento = orci.cod_orcamento" +
                        " and orc.tipovenda_orc = ?" +
                        " and orc.situacao_orc <> 9 and orc.situacao_orc <> 0 and orc.cod_cliente <> 0";

                Cursor cursorTroca = db.rawQuery(consultaSqlTroca,
                        new String[]{vendedorArg, dataInicial, dataFinal, String.valueOf(troca)});
                cursorTroca.moveToFirst();

                valorTotalTroca = cursorTroca.getDouble(cursorTroca.getColumnIndexOrThrow("valortroca"));
                String valorTrocaAtt = FormatarDataValores.formatVlrCPonto(valorTotalTroca);

                valorTotalTrocaFinal = valorTotalTrocaFinal + valorTotalTroca;

                // close the cursor
                cursor.close();
                // The three aggregate cursors are closed before the seller lookup opens its own.
                cursorBonificacao.close();
                cursorTroca.close();

                String vendedor = "";
                String sql_vend = "select * from vendedores where cod_vendedor = ?";
                Cursor tab_vendedores = db.rawQuery(sql_vend, new String[]{vendedorArg});
                // Precondition: every cod_vendedor1 found in orders must have a vendedores row, or
                // getString throws on the empty cursor.
                tab_vendedores.moveToFirst();

                vendedor = tab_vendedores.getString(tab_vendedores.getColumnIndexOrThrow("nome_ven"));
                // Names longer than 19 characters are cut to their first 19 so they fit the first
                // column; a 25-character name keeps characters 0 through 18.
                if (vendedor.length() > 19) {vendedor = vendedor.substring(0, 19);}
                tab_vendedores.close();

                // Worked case: flexible 120.00, bonus 30.00 and exchange 10.00 give 80.00, printed
                // in the last column.
                double subTotal = valorTotalFlexivel - valorTotalBonificacao - valorTotalTroca;

                String valorSubTotalAtt = FormatarDataValores.formatVlrCPonto(subTotal);
                subTotalFinal = subTotalFinal + subTotal;

                // A new eight-column table per seller, with the heading widths, so each seller's
                // row goes into the document as soon as it is computed.
                PdfPTable table_p1 = new PdfPTable(new float[]{0.24f, 0.12f, 0.10f, 0.12f, 0.10f, 0.11f, 0.11f, 0.10f});
                table_p1.setHorizontalAlignment(Element.ALIGN_CENTER);

                // 5-point spacer spanning all columns, separating consecutive seller rows.
                PdfPCell clp1 = new PdfPCell(new Paragraph("", font12Normal));
                clp1.setHorizontalAlignment(Element.ALIGN_LEFT);
                clp1.setColspan(8);
                clp1.setBorder(Rectangle.UNDEFINED);
                clp1.setFixedHeight(5);

                PdfPCell cl_vendedor = new PdfPCell(new Paragraph(vendedor, font12Normal));
                cl_vendedor.setHorizontalAlignment(Element.ALIGN_LEFT);
                cl_vendedor.setBorder(Rectangle.UNDEFINED);

                PdfPCell cl_tabela_p1 = new PdfPCell(new Paragraph(valorTabelaAtt, font12Normal));
                cl_tabela_p1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cl_tabela_p1.setBorder(Rectangle.UNDEFINED);

                PdfPCell cl_desc_acres_p1 = new PdfPCell(new Paragraph(valorFlexivelAtt, font12Normal));
                cl_desc_acres_p1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cl_desc_acres_p1.setBorder(Rectangle.UNDEFINED);

                PdfPCell cl_pra_p1 = new PdfPCell(new Paragraph(valorPraticadoAtt, font12Normal));
                cl_pra_p1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cl_pra_p1.setBorder(Rectangle.UNDEFINED);

                PdfPCell cl_subtotal_p1 = new PdfPCell(new Paragraph(valorFlexivelAtt, font12Normal));
                cl_subtotal_p1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cl_subtotal_p1.setBorder(Rectangle.UNDEFINED);

                PdfPCell cl_bonificacao_p1 = new PdfPCell(new Paragraph(valorBonificacaoAtt, font12Normal));
                cl_bonificacao_p1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cl_bonificacao_p1.setBorder(Rectangle.UNDEFINED);

                PdfPCell cl_troca_p1 = new PdfPCell(new Paragraph(valorTrocaAtt, font12Normal));
                cl_troca_p1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cl_troca_p1.setBorder(Rectangle.UNDEFINED);

                PdfPCell cl_flexivel_p1 = new PdfPCell(new Paragraph(valorSubTotalAtt, font12Normal));
                cl_flexivel_p1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cl_flexivel_p1.setBorder(Rectangle.UNDEFINED);

                // Cells follow the heading order: Tabela gets the gross sum, Desc/Acres the
                // flexible sum, Praticado the item total, SubTotal Flexível the flexible sum
                // again, then bonus, exchange, and Total Flexível the computed subTotal.
                table_p1.addCell(clp1);
                table_p1.addCell(cl_vendedor);
                table_p1.addCell(cl_tabela_p1);
                table_p1.addCell(cl_desc_acres_p1);
                table_p1.addCell(cl_pra_p1);
                table_p1.addCell(cl_subtotal_p1);
                table_p1.addCell(cl_bonificacao_p1);
                table_p1.addCell(cl_troca_p1);
                table_p1.addCell(cl_flexivel_p1);

                // add the table
                document.add(table_p1);

                // Advances to the next seller; the loop ends once the cursor is past the last row.
                tab_pedidos.moveToNext();
            } while (!tab_pedidos.isAfterLast());
        }

        tab_pedidos.close();
        // Closes the shared connection; everything after this builds PDF content from the
        // accumulated totals alone.
        db.close();

        // Divider row: the first column stays empty and each of the seven value columns gets a
        // line of underscores under the seller rows.
        PdfPTable table_pedido = new PdfPTable(new float[]{0.24f, 0.12f, 0.10f, 0.12f, 0.10f, 0.11f, 0.11f, 0.10f});
        table_pedido.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell cl_pedido = new PdfPCell(new Paragraph("__________", font12Normal));
        cl_pedido.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_pedido.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_pedido_vazio = new PdfPCell(new Paragraph("", font12Normal));
        cl_pedido_vazio.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_pedido_vazio.setBorder(Rectangle.UNDEFINED);

        table_pedido.addCell(cl_pedido_vazio);
        table_pedido.addCell(cl_pedido);
        table_pedido.addCell(cl_pedido);
        table_pedido.addCell(cl_pedido);
        table_pedido.addCell(cl_pedido);
        table_pedido.addCell(cl_pedido);
        table_pedido.addCell(cl_pedido);
        table_pedido.addCell(cl_pedido);

        document.add(table_pedido);

        // Same column mapping as the seller rows: Desc/Acres and SubTotal Flexível both show the
        // flexible grand total, and the last column shows the summed subTotal.
        String valorTotalTabelaAtt = FormatarDataValores.formatVlrCPonto(valorTotalTabelaFinal);
        String valorTotalDescAcresAtt = FormatarDataValores.formatVlrCPonto(valorTotalFlexivelFinal);
        String valorTotalPraticadoAtt = FormatarDataValores.formatVlrCPonto(valorTotalPraticadoFinal);
        String valorTotalSubTotalAtt = FormatarDataValores.formatVlrCPonto(valorTotalFlexivelFinal);
        String valorTotalBonificacaoAtt = FormatarDataValores.formatVlrCPonto(valorTotalBonificacaoFinal);
        String valorTotalTrocaAtt = FormatarDataValores.formatVlrCPonto(valorTotalTrocaFinal);
        String valorTotalFlexivelAtt = FormatarDataValores.formatVlrCPonto(subTotalFinal);

        PdfPTable table_total = new PdfPTable(new float[]{0.24f, 0.12f, 0.10f, 0.12f, 0.10f, 0.11f, 0.11f, 0.10f});
        table_total.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell cl_total = new PdfPCell(new Paragraph("TOTAL GERAL", font12Bold));
        cl_total.setHorizontalAlignment(Element.ALIGN_LEFT);
        cl_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_tabela_total = new PdfPCell(new Paragraph(valorTotalTabelaAtt, font12Normal));
        cl_tabela_total.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_tabela_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_desc_acres_total = new PdfPCell(new Paragraph(valorTotalDescAcresAtt, font12Normal));
        cl_desc_acres_total.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_desc_acres_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_pra_total = new PdfPCell(new Paragraph(valorTotalPraticadoAtt, font12Normal));
        cl_pra_total.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_pra_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_subtotal_total = new PdfPCell(new Paragraph(valorTotalSubTotalAtt, font12Normal));
        cl_subtotal_total.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_subtotal_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_bonificacao_total = new PdfPCell(new Paragraph(valorTotalBonificacaoAtt, font12Normal));
        cl_bonificacao_total.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_bonificacao_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_troca_total = new PdfPCell(new Paragraph(valorTotalTrocaAtt, font12Normal));
        cl_troca_total.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_troca_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_flexivel_total = new PdfPCell(new Paragraph(valorTotalFlexivelAtt, font12Normal));
        cl_flexivel_total.setHorizontalAlignment(Element.ALIGN_CENTER);
        cl_flexivel_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_total_espaco = new PdfPCell(new Paragraph(" ", font12Normal));
        cl_total_espaco.setHorizontalAlignment(Element.ALIGN_LEFT);
        cl_total_espaco.setColspan(8);
        cl_total_espaco.setBorder(Rectangle.BOTTOM);
        // 15-point spacer whose bottom border draws the closing rule below the totals.
        cl_total_espaco.setFixedHeight(15);

        // Footer row: a one-column label, a four-column blank and a three-column time cell fill
        // the eight columns exactly (1 + 4 + 3).
        PdfPCell cl_alta_total = new PdfPCell(new Paragraph("(Acme-Software)", font12Normal));
        cl_alta_total.setHorizontalAlignment(Element.ALIGN_LEFT);
        cl_alta_total.setBorder(Rectangle.UNDEFINED);

        PdfPCell cl_alta_vazio = new PdfPCell(new Paragraph(" ", font12Normal));
        cl_alta_vazio.setHorizontalAlignment(Element.ALIGN_LEFT);
        cl_alta_vazio.setColspan(4);
        cl_alta_vazio.setBorder(Rectangle.UNDEFINED);
        cl_alta_vazio.setFixedHeight(5);

        // getTime is called here, so the printed time is when the totals section is built.
        PdfPCell cl_alta_hora = new PdfPCell(new Paragraph("Hora da Emissão: " + getTime(), font12Normal));
        cl_alta_hora.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cl_alta_hora.setColspan(3);
        cl_alta_hora.setBorder(Rectangle.UNDEFINED);

        table_total.addCell(cl_total);
        table_total.addCell(cl_tabela_total);
        table_total.addCell(cl_desc_acres_total);
        table_total.addCell(cl_pra_total);
        table_total.addCell(cl_subtotal_total);
        table_total.addCell(cl_bonificacao_total);
        table_total.addCell(cl_troca_total);
        table_total.addCell(cl_flexivel_total);
        table_total.addCell(cl_total_espaco);
        table_total.addCell(cl_alta_total);
        table_total.addCell(cl_alta_vazio);
        table_total.addCell(cl_alta_hora);

        // add the table
        document.add(table_total);

    }

}
