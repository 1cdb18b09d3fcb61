/*
 * Builds a sales and commission summary PDF from the local SQLite database with iText. gerarPDF
 * stores the period and filter arguments in static fields, opens an A4 document and registers an
 * instance of this class as page-event listener, so that onStartPage adds a header table at the
 * start of each page. It then writes metadata, the per-vendor order detail with its summary grid,
 * and a single footer before closing the file. addTitlePage reads parameter tables into the static
 * fields bonif, troca, geraComBon and prodAuto, and addRelatAnal relies on them to classify
 * orders, pick product code columns and choose the summary layout. All state is static, so every
 * call and every listener instance shares it.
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

public class ResumoVendPDFAnal extends PdfPageEventHelper {
	/**
	 * Shared handle, reassigned from BaseDAO.abreBanco at each query stage of the header and the
	 * report body; the header closes it before returning and the body closes the handle it last
	 * holds.
	 */
	static SQLiteDatabase db;
	/**
	 * Reset to 1 by gerarPDF for each report and incremented once per page start in onStartPage.
	 */
	static int pageNumber;
	/**
	 * Lower and upper bounds bound into the data_orc comparisons. data_orc is later parsed as
	 * yyyy-MM-dd, so these strings need the same layout for SQLite's text comparison to order them
	 * by date.
	 */
	static String recData1;
	static String recData2;
	/**
	 * Display-only period bounds, printed in the header title of every page.
	 */
	static String recDt1;
	static String recDt2;
	/**
	 * An empty string means no filter on that code; a non-empty value adds an equality condition
	 * to the queries. These must not be null, because equals is called on them directly.
	 */
	static String recCodVend;
	static String recCodCli;
    /**
     * Read from parametros_cadastro. "S" makes the item loop read and match cod_produto; any other
     * value uses cod_produtoinfo.
     */
    static String prodAuto;

	// FORMATO DAS FONTES
	private static final Font font10Bold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
	private static final Font font10Normal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
	/**
	 * Underlined variant, used only for the situation text of orders whose situacao_orc is "9".
	 */
	private static final Font font10NorSubl = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.UNDERLINE);

	/**
	 * Payment-form codes loaded from parametros_web rows whose tipovenda_orc is "2" (bonif) or "3"
	 * (troca). Each order's tipovenda_orc is compared against them to label it and route its value
	 * into the bonification or exchange total.
	 */
	static String bonif = "";
    static String troca = "";
    /**
     * Starts as "S" and is overwritten only by a parameter row of type "2". "S" subtracts the
     * bonification total from the sales total and selects the first summary layout; anything else
     * leaves the sales total untouched and selects the second layout.
     */
    static String geraComBon = "S";

    // GERAR ARQUIVO .PDF
    public static void gerarPDF(String recDt1PDF, String recDt2PDF, String recData1PDF, String recData2PDF, String recCodVendPDF, String recCodCliPDF) {

        // Arguments go into static fields because onStartPage has a fixed iText signature and
        // reaches the report context only through them.
        recDt1 = recDt1PDF;
        recDt2 = recDt2PDF;
        recData1 = recData1PDF;
        recData2 = recData2PDF;
        recCodVend = recCodVendPDF;
        recCodCli = recCodCliPDF;


        // Reset here so that a second report in the same process starts counting from 1 again.
        pageNumber = 1;

		// The fixed file name is appended directly to the returned path, and FileOutputStream
		// truncates an existing file, so each run replaces the previous report at that location.
		String ARQUIVO = BaseDAO.criarArquivo();

		String NOME_DOCUMENTO = ARQUIVO + "RelatorioResumoVendas.pdf";

        // Left and right margins of -50 push the content area 50 points past each side edge,
        // widening the space tables can use; top and bottom margins are 20 points.
        Document document = new Document(PageSize.A4, -50, -50, 20, 20);

		try {
			// The writer must be bound to the document before open so that the content and page
			// events go to this output stream.
			PdfWriter pdfwriter = PdfWriter.getInstance(document, new FileOutputStream(NOME_DOCUMENTO));

            // A fresh listener instance is enough because every field it touches is static.
            pdfwriter.setPageEvent(new ResumoVendPDFAnal());

			// Body and footer are added in sequence after open; the footer is therefore written
			// once, after the last order and the summary, and not on every page.
			document.open();
			addMetaData(document);
			addRelatAnal(document);
			addRodape(document);
			document.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException de) {
			de.printStackTrace();
		}
	}

	/**
	 * iText calls this when a new page begins; the header is added and the page counter moves on.
	 * If the header throws DocumentException it is printed and the page continues without a
	 * header.
	 */
	@Override
	public void onStartPage(PdfWriter writer, Document document) {
		try {
			addTitlePage(document);
			pageNumber++;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// METODOS PARA CRIA/ADD DADOS NO PDF
	public static void addMetaData(Document document) {
		document.addTitle("RELATÓRIO RESUMO DE VENDAS PDF");
		document.addAuthor("EXEMPLO SOFTWARE");
		document.addCreator("EXEMPLO SOFTWARE");
	}


	//HORA ATUAL DO SISTEMA
	public static String getTime() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int mins = c.get(Calendar.MINUTE);
		int secs = c.get(Calendar.SECOND);

		String minuto = String.valueOf(mins);
		String segundo = String.valueOf(secs);
		String hora = hour + ":";

		// Pads values 0 to 9 with a leading zero, so 7 minutes becomes "07" while 42 stays "42".
		if (mins == 0 || mins == 1 || mins == 2 || mins == 3 || mins == 4 || mins == 5 || mins == 6 || mins == 7 || mins == 8 || mins == 9) {
			minuto = "0" + mins;
		}
		if (secs == 0 || secs == 1 || secs == 2 || secs == 3 || secs == 4 || secs == 5 || secs == 6 || secs == 7 || secs == 8 || secs == 9) {
			segundo = "0" + secs;
		}

		String time = hora + minuto + ":" + segundo;

		return time;
	}

	/**
	 * Runs once per page through onStartPage. Each call re-reads three parameter tables, refreshes
	 * the static classification fields, and then adds a two-column header table with company name,
	 * current date, report title and period.
	 */
	public static void addTitlePage(Document document) throws DocumentException {

	    // Changes the default locale of the whole process to Brazilian Portuguese, so later
	    // locale-dependent formatting anywhere in the app uses it as well.
	    Locale.setDefault(new Locale("pt", "BR"));

        // RETORNA CONFIGURAÇÕES
		db = BaseDAO.abreBanco();
		// Scans every parameter row. A row of type "2" sets bonif and geraComBon, a row of type
		// "3" sets troca, and other types are ignored; with several matching rows the last one
		// wins. With no rows, the fields keep whatever value earlier runs or the defaults left in
		// them.
		Cursor cParam = db.rawQuery("select * from parametros_web", null);
		if (cParam.moveToFirst()) {
			while (cParam.isAfterLast() == false) {
				String cCondC = cParam.getString(cParam.getColumnIndexOrThrow("tipovenda_orc"));
				String cFormPgto = cParam.getString(cParam.getColumnIndexOrThrow("cod_formapgto"));
                String geraCom = cParam.getString(cParam.getColumnIndexOrThrow("geracomissao_cfo"));
                if (cCondC.equals("2")) {
					bonif = (cFormPgto);
                    geraComBon = (geraCom);
				} else if (cCondC.equals("3")) {
					troca = (cFormPgto);
				}
				cParam.moveToNext();
			}
		}
		cParam.close();

		// Only the first company row is used. The result of moveToFirst is not checked, so the
		// table is expected to hold at least one row before getString is called.
		Cursor c = db.rawQuery("select * from empresa", null);
		c.moveToFirst();
		String rsocial = c.getString(c.getColumnIndexOrThrow("rsocial_emp"));
		c.close();

		// Like the company query, this expects at least one row and reads only the first.
		Cursor cParamCad = db.rawQuery("select * from parametros_cadastro", null);
		cParamCad.moveToFirst();
		prodAuto = (cParamCad.getString(cParamCad.getColumnIndexOrThrow("prodautom_par")));
		cParamCad.close();

		// Closed before the header table is built; addRelatAnal opens its own handle through
		// BaseDAO.abreBanco.
		db.close();

        String SDt = "Relatório Resumo de Vendas/Comissões - Período: "+recDt1+" à "+recDt2;

        // Relative widths give the company name 80 % of the row and the date 20 %.
        float[] medCols = {0.80f, 0.20f};
        PdfPTable table = new PdfPTable(medCols);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

		PdfPCell cellEmp = new PdfPCell(new Paragraph(rsocial, font10Bold));
		cellEmp.setHorizontalAlignment(Element.ALIGN_LEFT);
		// Rectangle.UNDEFINED leaves the cell with no drawn borders; the same setting is repeated
		// on most cells in this class.
		cellEmp.setBorder(Rectangle.UNDEFINED);

		PdfPCell cellData = new PdfPCell(new Paragraph("Data: " + FormatarDataValores.getDateBrBarra(), font10Normal));
		cellData.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cellData.setBorder(Rectangle.UNDEFINED);

        PdfPCell cellRel = new PdfPCell(new Paragraph(SDt, font10Normal));
        cellRel.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellRel.setColspan(2);
        cellRel.setBorder(Rectangle.UNDEFINED);

        // A 5-point, colspan-2 cell with only a bottom border draws a horizontal rule under the
        // header text.
        PdfPCell blank = new PdfPCell(new Paragraph(" ", font10Normal));
        blank.setHorizontalAlignment(Element.ALIGN_LEFT);
        blank.setColspan(2);
        blank.setBorder(Rectangle.BOTTOM);
        blank.setFixedHeight(5f);

		table.addCell(cellEmp);
		table.addCell(cellData);
		table.addCell(cellRel);
		table.addCell(blank);

		document.add(table);
	}

	/**
	 * Walks three nested cursor levels: each distinct vendor in the period, each of that vendor's
	 * orders, and each item of the order. For every order it emits a header table, an item column
	 * header, one table per item, an items subtotal and an adjustments line, and it adds the order
	 * into the running totals. After the loops it builds the final summary grid. Any exception,
	 * including a date parse failure or a missing lookup row, is caught at the end and printed, so
	 * the body stops at that point while gerarPDF still closes the document.
	 */
	public static void addRelatAnal(Document document) throws DocumentException {

		try {

			db = BaseDAO.abreBanco();

			// Report-wide accumulators. The first group feeds the sales and net figures;
			// cancelled, bonification and exchange orders are kept in their own totals.
			double vTotBruto = 0;
			double vTotFrete = 0;
			double vTotLiquido = 0;
			double vTotOutros = 0;
			double vTotGeral = 0;

			double vTotBonific = 0;
			double vTotCancelado = 0;
			double vTotTroca = 0;

			double vTotLiquidoVend = 0;

			String bBuscaVendedor = "";
			String bBuscaCliente = "";

			// Optional filter fragments. Their placeholders appear in the order client then
			// vendor, and the argument list below is built in that same order so that each value
			// binds to the right ? in the query.
			if (!recCodVend.equals("")) {
				bBuscaVendedor = " and cod_vendedor1 = ?";
			}
			if (!recCodCli.equals("")) {
				bBuscaCliente = " and cod_cliente = ?";
			}

			// Distinct vendor codes with orders in the range; orders whose cod_cliente is 0 are
			// excluded both here and in the per-vendor query.
			String SQLVend = "select distinct cod_vendedor1 from orcamento_simples where data_orc >= ? and data_orc <= ? and cod_cliente <> 0" + bBuscaCliente + bBuscaVendedor;
			List<String> argsVend = new ArrayList<>();
			argsVend.add(String.valueOf(recData1));
			argsVend.add(String.valueOf(recData2));
			if (!recCodCli.equals("")) {
				argsVend.add(recCodCli);
			}
			if (!recCodVend.equals("")) {
				argsVend.add(recCodVend);
			}
			Cursor queryVend = db.rawQuery(SQLVend, argsVend.toArray(new String[0]));
			if (queryVend.moveToFirst()) {
				while (queryVend.isAfterLast() == false) {
					String vcod_vendedor1 = queryVend.getString(queryVend.getColumnIndexOrThrow("cod_vendedor1"));

					db = BaseDAO.abreBanco();
					// Looks up the vendor by code, expects a matching row, and cuts the name to 30
					// characters so it fits the header cell.
					Cursor queryVendedor = db.rawQuery("select * from vendedores where cod_vendedor = '" + vcod_vendedor1 + "'", null);
					queryVendedor.moveToFirst();
					String vnome_ven = queryVendedor.getString(queryVendedor.getColumnIndexOrThrow("nome_ven"));
					if (vnome_ven.length() > 30) {
						vnome_ven = vnome_ven.substring(0, 30);
					}
					queryVendedor.close();

					Cursor query1;
					// The order query repeats the client filter. The vendor filter is already
					// applied by the outer query and is replaced here by the current vendor code.
					if (!recCodCli.equals("")) {
						String SQL1 = "select * from orcamento_simples where cod_vendedor1 = ? and data_orc >= ? and data_orc <= ? and cod_cliente <> 0 and cod_cliente = ?";
						query1 = db.rawQuery(SQL1, new String[]{vcod_vendedor1, String.valueOf(recData1), String.valueOf(recData2), recCodCli});
					} else {
						String SQL1 = "select * from orcamento_simples where cod_vendedor1 = ? and data_orc >= ? and data_orc <= ? and cod_cliente <> 0";
						query1 = db.rawQuery(SQL1, new String[]{vcod_vendedor1, String.valueOf(recData1), String.valueOf(recData2)});
					}

					if (query1.moveToFirst()) {
						while (query1.isAfterLast() == false) {
                            // Six relative column widths for the order header table: label and
                            // value pairs for order number, issue date and vendor.
                            float[] larg = {0.10f, 0.10f, 0.15f, 0.20f, 0.15f, 0.30f};
                            PdfPTable table0 = new PdfPTable(larg);
                            table0.setHorizontalAlignment(Element.ALIGN_CENTER);

							String cod_orcamento = query1.getString(query1.getColumnIndexOrThrow("cod_orcamento"));
							String data_orc = query1.getString(query1.getColumnIndexOrThrow("data_orc"));
							String cod_cliente = query1.getString(query1.getColumnIndexOrThrow("cod_cliente"));
							String situacao_orc = query1.getString(query1.getColumnIndexOrThrow("situacao_orc"));
							String tipovenda_orc = query1.getString(query1.getColumnIndexOrThrow("tipovenda_orc"));
                            double vdescontovenda_orc = query1.getDouble(query1.getColumnIndexOrThrow("vldesconto_orc"));
                            double vaddcontovenda_orc = query1.getDouble(query1.getColumnIndexOrThrow("vlacrecimo_orc"));
                            double outros_orc = query1.getDouble(query1.getColumnIndexOrThrow("outros_orc"));
							double frete_orc = query1.getDouble(query1.getColumnIndexOrThrow("frete_orc"));

							// Client name lookup by code; a matching row is expected, and names
							// longer than 40 characters are cut to that length.
							db = BaseDAO.abreBanco();
							Cursor query = db.rawQuery("select razaosocial from clienteforn where cod_cliente = '" + cod_cliente + "'", null);
							query.moveToFirst();
							String razaosocial = query.getString(query.getColumnIndexOrThrow("razaosocial"));
							query.close();
							if (razaosocial.length() > 40) {
								razaosocial = razaosocial.substring(0, 40);
							}

							// Converts the stored yyyy-MM-dd text into dd/MM/yyyy for display.
							// Text that does not parse raises ParseException, which ends the
							// report body through the outer catch.
							SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
							SimpleDateFormat dateformat2 = new SimpleDateFormat("dd/MM/yyyy");
							Date MDt = dateformat.parse(data_orc);
							if (MDt != null)
								data_orc = dateformat2.format(MDt);

							// Label precedence: status "9" wins over everything, then a
							// bonification or exchange sale type, then status "0" and "8"; any
							// other status is labelled confirmed. An order with status "0" whose
							// type equals bonif is therefore shown as Bonificação, not Aberto.
							String situacao;
							if (situacao_orc.equals("9")) {
								situacao = "Cancelado";
							} else if (tipovenda_orc.equals(bonif)) {
								situacao = "Bonificação";
							} else if (tipovenda_orc.equals(troca)) {
								situacao = "Troca";
							} else if (situacao_orc.equals("0")) {
								situacao = "Aberto";
							} else if (situacao_orc.equals("8")) {
								situacao = "Pendente";
							} else {
								situacao = "Confirmado";
							}

							// Other charges and freight go into the report totals for every order
							// except status "9", including bonification and exchange orders.
							if (!situacao_orc.equals("9")) {
                                vTotOutros = vTotOutros + outros_orc;
                                vTotFrete = vTotFrete + frete_orc;
							}

							//********************************************************************************
							//  Add cabeçalho do pedido no PDF
							PdfPCell cellCodi = new PdfPCell(new Paragraph("Pedido:", font10Bold));
							cellCodi.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellCodi.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellDt = new PdfPCell(new Paragraph("Data Emissão:", font10Bold));
							cellDt.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellDt.setBorder(Rectangle.UNDEFINED);

                            // cellCli carries the vendor label and cellCliOr the vendor name; the
                            // client label sits in cellVend further down.
                            PdfPCell cellCli = new PdfPCell(new Paragraph("Vendedor:", font10Bold));
                            cellCli.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cellCli.setBorder(Rectangle.UNDEFINED);

                            PdfPCell cellSit = new PdfPCell(new Paragraph("Situação:", font10Bold));
                            cellSit.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cellSit.setBorder(Rectangle.UNDEFINED);

                            PdfPCell cellCodOr = new PdfPCell(new Paragraph(cod_orcamento, font10Normal));
							cellCodOr.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellCodOr.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellDtOr = new PdfPCell(new Paragraph(data_orc, font10Normal));
							cellDtOr.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellDtOr.setBorder(Rectangle.UNDEFINED);

                            PdfPCell cellCliOr = new PdfPCell(new Paragraph(vnome_ven, font10Normal));
                            cellCliOr.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cellCliOr.setBorder(Rectangle.UNDEFINED);

                            // Status "9" orders print their situation text underlined; every other
                            // order uses the normal font.
                            PdfPCell cellSitOr;
                            if (situacao_orc.equals("9")) {
                                cellSitOr = new PdfPCell(new Paragraph(situacao, font10NorSubl));
                            } else {
                                cellSitOr = new PdfPCell(new Paragraph(situacao, font10Normal));
                            }
                            cellSitOr.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cellSitOr.setBorder(Rectangle.UNDEFINED);

                            PdfPCell cellVend = new PdfPCell(new Paragraph("Cliente:", font10Bold));
                            cellVend.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cellVend.setBorder(Rectangle.UNDEFINED);

                            PdfPCell cellVendOr = new PdfPCell(new Paragraph(cod_cliente + " - " + razaosocial, font10Normal));
                            cellVendOr.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cellVendOr.setBorder(Rectangle.UNDEFINED);
                            cellVendOr.setColspan(3);

							// Bonification orders get a light-gray background on the client and
							// situation cells, which makes them stand out in the list.
							if (tipovenda_orc.equals(bonif)) {
								cellVend.setBackgroundColor(BaseColor.LIGHT_GRAY);
								cellVendOr.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cellSit.setBackgroundColor(BaseColor.LIGHT_GRAY);
                                cellSitOr.setBackgroundColor(BaseColor.LIGHT_GRAY);
							}

                            PdfPCell blank0 = new PdfPCell(new Paragraph(" ", font10Normal));
                            blank0.setHorizontalAlignment(Element.ALIGN_LEFT);
                            blank0.setColspan(6);
                            blank0.setBorder(Rectangle.UNDEFINED);
                            blank0.setFixedHeight(5f);

                            // Cells wrap every six columns: the blank spacer fills row one, order,
                            // date and vendor pairs fill row two, the client pair (the value spans
                            // three) plus the situation pair fill row three, and the same spacer
                            // closes row four.
                            table0.addCell(blank0);
                            table0.addCell(cellCodi);
                            table0.addCell(cellCodOr);
                            table0.addCell(cellDt);
                            table0.addCell(cellDtOr);
                            table0.addCell(cellCli);
                            table0.addCell(cellCliOr);

                            table0.addCell(cellVend);
                            table0.addCell(cellVendOr);

                            table0.addCell(cellSit);
                            table0.addCell(cellSitOr);

                            table0.addCell(blank0);

                            document.add(table0);

							//*********************************************************************************
							//  Add CABEC. ITENS no PDF
                            float[] larg1 = {0.05f, 0.10f, 0.41f, 0.10f, 0.12f, 0.10f, 0.12f};
                            PdfPTable table1 = new PdfPTable(larg1);
                            table1.setHorizontalAlignment(Element.ALIGN_CENTER);

							PdfPCell cellseq_itemT = new PdfPCell(new Paragraph("Seq", font10Bold));
							cellseq_itemT.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellseq_itemT.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellcod_itemT = new PdfPCell(new Paragraph("Produto", font10Bold));
							cellcod_itemT.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellcod_itemT.setBorder(Rectangle.UNDEFINED);

							PdfPCell celldesc_itemT = new PdfPCell(new Paragraph("Descrição Produto", font10Bold));
							celldesc_itemT.setHorizontalAlignment(Element.ALIGN_LEFT);
							celldesc_itemT.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellvunit_itemT = new PdfPCell(new Paragraph("Vlr Unit", font10Bold));
							cellvunit_itemT.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellvunit_itemT.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellqtde_itemT = new PdfPCell(new Paragraph("Qtde", font10Bold));
							cellqtde_itemT.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellqtde_itemT.setBorder(Rectangle.UNDEFINED);

							PdfPCell celldescT = new PdfPCell(new Paragraph("Desc/Acres", font10Bold));
							celldescT.setHorizontalAlignment(Element.ALIGN_RIGHT);
							celldescT.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellvlItemT = new PdfPCell(new Paragraph("Vlr Total", font10Bold));
							cellvlItemT.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellvlItemT.setBorder(Rectangle.UNDEFINED);

							// Cells are added in the order Seq, Produto, Descrição, Qtde, Vlr
							// Unit, Desc/Acres, Vlr Total, which is the same order used for the
							// item rows.
							table1.addCell(cellseq_itemT);
							table1.addCell(cellcod_itemT);
							table1.addCell(celldesc_itemT);
							table1.addCell(cellqtde_itemT);
                            table1.addCell(cellvunit_itemT);
                            table1.addCell(celldescT);
							table1.addCell(cellvlItemT);

							document.add(table1);


							//*********************************************************************************
							//  add itens do pedido no PDF
							double vvto_vlbruto = 0.0;
							double vTotBrutoVend = 0.0;
							double vDif = 0.0;

							db = BaseDAO.abreBanco();
							// Items of the current order, looked up by its cod_orcamento.
							Cursor query2 = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = '" + cod_orcamento + "'", null);
							if (query2.moveToFirst()) {
								while (query2.isAfterLast() == false) {
									db = BaseDAO.abreBanco();
									String sequen_iorc = query2.getString(query2.getColumnIndexOrThrow("sequen_iorc"));
                                    String ccod_itemven;
                                    // prodAuto decides both which item column is read and which
                                    // produto column it is matched against, so the two choices
                                    // must stay paired.
                                    if (prodAuto.equals("S")) {
                                        ccod_itemven = query2.getString(query2.getColumnIndexOrThrow("cod_produto"));
                                    } else {
                                        ccod_itemven = query2.getString(query2.getColumnIndexOrThrow("cod_produtoinfo"));
                                    }

									Cursor queryItem;
                                    if (prodAuto.equals("S")) {
                                        queryItem = db.rawQuery("select * from produto where cod_produto = '" + ccod_itemven + "'", null);
                                    } else {
                                        queryItem = db.rawQuery("select * from produto where cod_produtoinfo = '" + ccod_itemven + "'", null);
									}

                                    // A matching product row is expected; its description is cut
                                    // to 35 characters for the description column.
                                    queryItem.moveToFirst();
									String ccod_item = queryItem.getString(queryItem.getColumnIndexOrThrow("descricao_pro"));
									queryItem.close();
									if (ccod_item.length() > 35) {
										ccod_item = ccod_item.substring(0, 35);
									}

                                    double vdescacre_iorc = query2.getDouble(query2.getColumnIndexOrThrow("vldescacre_iorc"));
                                    double qtde_iorc = query2.getDouble(query2.getColumnIndexOrThrow("qtde_iorc"));
                                    double valorunitario_iorc = query2.getDouble(query2.getColumnIndexOrThrow("valorunitario_iorc"));
                                    double valortotalitem_iorc = query2.getDouble(query2.getColumnIndexOrThrow("valortotalitem_iorc"));
                                    double vlrbruto = query2.getDouble(query2.getColumnIndexOrThrow("valortotalbruto"));

                                    // The Desc/Acres column shows the item's vldescacre_iorc value
                                    // as stored, formatted with formatVlrCPonto like the other
                                    // amounts.
                                    String vvto_qde = FormatarDataValores.formatVlrCPonto(vdescacre_iorc);
                                    String vvto_qtde = FormatarDataValores.formatVlrCPonto(qtde_iorc);
									String vvto_unit = FormatarDataValores.formatVlrCPonto(valorunitario_iorc);

									vvto_vlbruto = vvto_vlbruto + valortotalitem_iorc;
									String vvto_vlitem = FormatarDataValores.formatVlrCPonto(valortotalitem_iorc);

                                    vTotBrutoVend = vTotBrutoVend + vlrbruto;

                                    // Each item goes into its own table with the header's widths,
                                    // so iText can break pages between items.
                                    float[] larg2 = {0.05f, 0.10f, 0.41f, 0.10f, 0.12f, 0.10f, 0.12f};
                                    PdfPTable table2 = new PdfPTable(larg2);
                                    table2.setHorizontalAlignment(Element.ALIGN_CENTER);

                                    vDif = vDif + (valortotalitem_iorc - vlrbruto);

									PdfPCell cellSeqItem = new PdfPCell(new Paragraph(sequen_iorc, font10Normal));
									cellSeqItem.setHorizontalAlignment(Element.ALIGN_LEFT);
									cellSeqItem.setBorder(Rectangle.UNDEFINED);

									PdfPCell cellcod_item = new PdfPCell(new Paragraph(ccod_itemven, font10Normal));
									cellcod_item.setHorizontalAlignment(Element.ALIGN_LEFT);
									cellcod_item.setBorder(Rectangle.UNDEFINED);

									PdfPCell cellDescItem = new PdfPCell(new Paragraph(ccod_item, font10Normal));
									cellDescItem.setHorizontalAlignment(Element.ALIGN_LEFT);
									cellDescItem.setBorder(Rectangle.UNDEFINED);

									PdfPCell cellQtdeItem = new PdfPCell(new Paragraph(vvto_qtde, font10Normal));
									cellQtdeItem.setHorizontalAlignment(Element.ALIGN_RIGHT);
									cellQtdeItem.setBorder(Rectangle.UNDEFINED);

									PdfPCell cellVAuxItem = new PdfPCell(new Paragraph(vvto_unit, font10Normal));
									cellVAuxItem.setHorizontalAlignment(Element.ALIGN_RIGHT);
									cellVAuxItem.setBorder(Rectangle.UNDEFINED);

                                    PdfPCell cellVDItem = new PdfPCell(new Paragraph(vvto_qde, font10Normal));
									cellVDItem.setHorizontalAlignment(Element.ALIGN_RIGHT);
									cellVDItem.setBorder(Rectangle.UNDEFINED);

									PdfPCell cellVVtoItem = new PdfPCell(new Paragraph(vvto_vlitem, font10Normal));
									cellVVtoItem.setHorizontalAlignment(Element.ALIGN_RIGHT);
									cellVVtoItem.setBorder(Rectangle.UNDEFINED);

									table2.addCell(cellSeqItem);
									table2.addCell(cellcod_item);
									table2.addCell(cellDescItem);
									table2.addCell(cellQtdeItem);
                                    table2.addCell(cellVAuxItem);
                                    table2.addCell(cellVDItem);
									table2.addCell(cellVVtoItem);

									document.add(table2);
									query2.moveToNext();
								}
							}
							query2.close();

							//*********************************************************************************
							//  Add Totalzinho  no PDF
							String vSubTotal = FormatarDataValores.formatVlrCPonto(vvto_vlbruto);
							float[] larg3 = {0.08f, 0.08f, 0.08f, 0.08f, 0.14f, 0.10f, 0.14f, 0.10f, 0.15f, 0.15f};
							PdfPTable table3 = new PdfPTable(larg3);
							table3.setHorizontalAlignment(Element.ALIGN_CENTER);

							PdfPCell cellEmbTot = new PdfPCell(new Paragraph(" ", font10Normal));
							cellEmbTot.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellEmbTot.setColspan(8);
							cellEmbTot.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellSubT = new PdfPCell(new Paragraph("Sub-Total Itens:", font10Bold));
							cellSubT.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellSubT.setBorder(Rectangle.UNDEFINED);

							PdfPCell celltotalItem = new PdfPCell(new Paragraph(vSubTotal, font10Bold));
							celltotalItem.setHorizontalAlignment(Element.ALIGN_RIGHT);
							celltotalItem.setBorder(Rectangle.UNDEFINED);

                            PdfPCell cellEmbIt = new PdfPCell(new Paragraph(" ", font10Normal));
                            cellEmbIt.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cellEmbIt.setBorder(Rectangle.UNDEFINED);
                            cellEmbIt.setFixedHeight(5f);

							table3.addCell(cellEmbTot);
							table3.addCell(cellSubT);
							table3.addCell(celltotalItem);
							table3.addCell(cellEmbIt);

							document.add(table3);

							//*********************************************************************************
							//  Add outrs Infos  no PDF
                            // desconto tem prioridade sobre acrescimo e passa a ser exibido negativo
                            if (vdescontovenda_orc != 0) {
                                vvto_vlbruto = vvto_vlbruto - vdescontovenda_orc;
                                vdescontovenda_orc = vdescontovenda_orc * (-1);
                            } else if (vaddcontovenda_orc != 0) {
                                vvto_vlbruto = vvto_vlbruto + vaddcontovenda_orc;
                            }

                            // Adds other charges and freight on top; continuing the example with
                            // other 2 and freight 3 gives 95.
                            double vSubLiquido = vvto_vlbruto + outros_orc + frete_orc;

                            String vAcrescV = FormatarDataValores.formatVlrCPonto(vaddcontovenda_orc);
                            String vDescontV = FormatarDataValores.formatVlrCPonto(vdescontovenda_orc);

                            String vTotPedido;

                            // Status "9" orders print 0,00, but their computed value is still
                            // added to the cancelled total below.
                            if (situacao_orc.equals("9")) {
                                vTotPedido = "0,00";
                            } else {
                                vTotPedido = FormatarDataValores.formatVlrCPonto(vSubLiquido);
                            }

                            String vOutrs = FormatarDataValores.formatVlrCPonto(outros_orc);
                            String vFrete = FormatarDataValores.formatVlrCPonto(frete_orc);

							// The ten cells fill exactly one row (other, freight, surcharge,
							// discount, subtotal, each as label and value); the following
							// colspan-10 cell draws the closing rule.
							float[] larg4 = {0.08f, 0.08f, 0.08f, 0.08f, 0.14f, 0.10f, 0.14f, 0.10f, 0.15f, 0.15f};
							PdfPTable table4 = new PdfPTable(larg4);
							table4.setHorizontalAlignment(Element.ALIGN_CENTER);

							PdfPCell cellOutros = new PdfPCell(new Paragraph("Outros:", font10Bold));
							cellOutros.setHorizontalAlignment(Element.ALIGN_LEFT);
							cellOutros.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellVOutros = new PdfPCell(new Paragraph(vOutrs, font10Normal));
							cellVOutros.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellVOutros.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellFrete = new PdfPCell(new Paragraph("Frete:", font10Bold));
							cellFrete.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellFrete.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellVFrete = new PdfPCell(new Paragraph(vFrete, font10Normal));
							cellVFrete.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellVFrete.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellAcres = new PdfPCell(new Paragraph("Acréscimo:", font10Bold));
							cellAcres.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellAcres.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellVAcres = new PdfPCell(new Paragraph(vAcrescV, font10Normal));
							cellVAcres.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellVAcres.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellDesconto = new PdfPCell(new Paragraph("Desconto:", font10Bold));
							cellDesconto.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellDesconto.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellVDesconto = new PdfPCell(new Paragraph(vDescontV, font10Normal));
							cellVDesconto.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellVDesconto.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellVTotalP = new PdfPCell(new Paragraph("Sub-Total:", font10Bold));
							cellVTotalP.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellVTotalP.setBorder(Rectangle.UNDEFINED);

							PdfPCell cellVTotalPV = new PdfPCell(new Paragraph(vTotPedido, font10Normal));
							cellVTotalPV.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cellVTotalPV.setBorder(Rectangle.UNDEFINED);

                            PdfPCell cellEmb = new PdfPCell(new Paragraph(" ", font10Normal));
                            cellEmb.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cellEmb.setColspan(10);
                            cellEmb.setBorder(Rectangle.BOTTOM);
                            cellEmb.setFixedHeight(5f);

							table4.addCell(cellOutros);
							table4.addCell(cellVOutros);

							table4.addCell(cellFrete);
							table4.addCell(cellVFrete);

							table4.addCell(cellAcres);
							table4.addCell(cellVAcres);

							table4.addCell(cellDesconto);
							table4.addCell(cellVDesconto);

							table4.addCell(cellVTotalP);
							table4.addCell(cellVTotalPV);

                            table4.addCell(cellEmb);

							document.add(table4);

							// The cursor is advanced before the totals are updated; this is
							// harmless because the totals below use only local values already
							// read.
							query1.moveToNext();

                            // Cancelled orders add only to the cancelled total, keeping their
                            // value out of every sales figure.
                            if (situacao_orc.equals("9")) {
                                vTotCancelado = vTotCancelado + vSubLiquido;
                            } else {
                                // After the earlier sign flip the discount is negative and takes
                                // the surcharge's place. With vDif -10 and discount 10, vDescAcres
                                // becomes -20; with no discount and surcharge 5 it becomes -5.
                                if (vdescontovenda_orc != 0) {
                                    vaddcontovenda_orc = vdescontovenda_orc;
                                }

                                double vDescAcres = vDif + vaddcontovenda_orc;

                                // Bonification and exchange orders add their full net value to
                                // their own totals; every other order adds its item gross sum to
                                // vTotBruto and its adjustments to vTotLiquidoVend.
                                if (tipovenda_orc.equals(bonif)) {
                                    vTotBonific = vTotBonific + vSubLiquido;
                                } else if (tipovenda_orc.equals(troca)) {
                                    vTotTroca = vTotTroca + vSubLiquido;
                                } else {
                                    vTotBruto = vTotBruto + vTotBrutoVend;
                                    vTotLiquidoVend = vTotLiquidoVend + vDescAcres;
                                }
                            }
						}
					}
					query1.close();
					queryVend.moveToNext();
				}
			}
			// Sales total = gross + adjustments + freight + other. For example 1000 + (-50) + 30 +
			// 20 = 1000.
			vTotGeral = vTotBruto + vTotLiquidoVend + vTotFrete + vTotOutros;

			//  Resumo final do Relatorio no PDF
            double vTotVendBr;

            // With geraComBon "S", bonifications are removed from the sales figure and then shown
            // negative: 1000 with bonification 100 gives 900 and prints -100. Otherwise the sales
            // figure stays 1000 and bonification prints positive.
            if (geraComBon.equals("S")) {
                vTotVendBr = vTotGeral - vTotBonific;
                if (vTotBonific != 0) {
                    vTotBonific = vTotBonific * (-1);
                }
            } else {
                vTotVendBr = vTotGeral;
            }
			// Net total removes freight and other charges: 900 − 30 − 20 = 850, or 950 without the
			// bonification deduction.
			vTotLiquido = vTotVendBr - vTotFrete - vTotOutros;

            String vvto_bruto = FormatarDataValores.formatVlrCPonto(vTotBruto);
            String vvto_LiqVend = FormatarDataValores.formatVlrCPonto(vTotLiquidoVend);
            String vvto_Liquido = FormatarDataValores.formatVlrCPonto(vTotVendBr);
            String vvto_cancel = FormatarDataValores.formatVlrCPonto(vTotCancelado);  // total cancelados
            String vvto_bonific = FormatarDataValores.formatVlrCPonto(vTotBonific);  // total bonificacao
            String vvto_troca = FormatarDataValores.formatVlrCPonto(vTotTroca);//total com troca
            String vvto_outros =  FormatarDataValores.formatVlrCPonto(vTotOutros);//Total de outros
            String vvto_frete = FormatarDataValores.formatVlrCPonto(vTotFrete);//Total de frete
            String vTotGeralPDF = FormatarDataValores.formatVlrCPonto(vTotGeral);//Total Geral
            String vvto_Liquido2 = FormatarDataValores.formatVlrCPonto(vTotLiquido);

            // Negated only after the positive versions were formatted, so the summary can show
            // both a positive and a negative line for each.
            if (vTotOutros != 0)
                vTotOutros = vTotOutros * (-1);
            if (vTotFrete != 0)
                vTotFrete = vTotFrete * (-1);
            String vOutrs2 = FormatarDataValores.formatVlrCPonto(vTotOutros);
            String vFrete2 = FormatarDataValores.formatVlrCPonto(vTotFrete);

            // Eight relative columns; cells wrap every eight, and blank6 is a one-column spacer
            // that keeps each label and value pair in its column. Some label cells are added twice
            // with different value cells.
            float[] larg5 = {0.15f, 0.11f, 0.10f, 0.15f, 0.11f, 0.10f, 0.17f, 0.11f};
            PdfPTable table5 = new PdfPTable(larg5);
            table5.setHorizontalAlignment(Element.ALIGN_CENTER);

            PdfPCell blank5 = new PdfPCell(new Paragraph(" ", font10Normal));
            blank5.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank5.setColspan(8);
            blank5.setBorder(Rectangle.UNDEFINED);
            blank5.setFixedHeight(7f);

            PdfPCell blank6 = new PdfPCell(new Paragraph(" ", font10Normal));
            blank6.setHorizontalAlignment(Element.ALIGN_CENTER);
            blank6.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellTBrut1 = new PdfPCell(new Paragraph("Total Bruto:", font10Bold));
            cellTBrut1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTBrut1.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellTBrutD = new PdfPCell(new Paragraph(vvto_bruto, font10Normal));
            cellTBrutD.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellTBrutD.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellTLiqD = new PdfPCell(new Paragraph("Total Desc/Acre:", font10Bold));
            cellTLiqD.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTLiqD.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellVTLiqD = new PdfPCell(new Paragraph(vvto_LiqVend, font10Normal));
            cellVTLiqD.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellVTLiqD.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiq = new PdfPCell(new Paragraph("Sub-Total Líquido:", font10Bold));
            cellLiq.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLiq.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiqV = new PdfPCell(new Paragraph(vvto_Liquido, font10Normal));
            cellLiqV.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellLiqV.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiqTrc = new PdfPCell(new Paragraph("Total Cancelado:", font10Bold));
            cellLiqTrc.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLiqTrc.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiqTrcV = new PdfPCell(new Paragraph(vvto_cancel, font10Normal));
            cellLiqTrcV.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellLiqTrcV.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiqTBono = new PdfPCell(new Paragraph("Total Bonificação:", font10Bold));
            cellLiqTBono.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLiqTBono.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiqTBonoV = new PdfPCell(new Paragraph(vvto_bonific, font10Normal));
            cellLiqTBonoV.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellLiqTBonoV.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiqTroc = new PdfPCell(new Paragraph("Total Troca:", font10Bold));
            cellLiqTroc.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLiqTroc.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellLiqTrocV = new PdfPCell(new Paragraph(vvto_troca, font10Normal));
            cellLiqTrocV.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellLiqTrocV.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellOutros = new PdfPCell(new Paragraph("Total Outros (O):", font10Bold));
            cellOutros.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellOutros.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellVOutros = new PdfPCell(new Paragraph(vvto_outros, font10Normal));
            cellVOutros.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellVOutros.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellFrete = new PdfPCell(new Paragraph("Total Frete (F):", font10Bold));
            cellFrete.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellFrete.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellVFrete = new PdfPCell(new Paragraph(vvto_frete, font10Normal));
            cellVFrete.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellVFrete.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellTotal = new PdfPCell(new Paragraph("Total Vendas:", font10Bold));
            cellTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellVTotal = new PdfPCell(new Paragraph(vTotGeralPDF, font10Normal));
            cellVTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellVTotal.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellTLiqVDF = new PdfPCell(new Paragraph("Total Líquido:", font10Bold));
            cellTLiqVDF.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTLiqVDF.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellVTLiqVDF = new PdfPCell(new Paragraph(vvto_Liquido2, font10Normal));
            cellVTLiqVDF.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellVTLiqVDF.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellOutrs2 = new PdfPCell(new Paragraph(vOutrs2, font10Normal));
            cellOutrs2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellOutrs2.setBorder(Rectangle.UNDEFINED);

            PdfPCell cellFret2 = new PdfPCell(new Paragraph(vFrete2, font10Normal));
            cellFret2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellFret2.setBorder(Rectangle.UNDEFINED);


            // Layout with bonification deducted. The right column reads Total Vendas, Bonificação
            // (negative), Sub-Total Líquido, Outros (negative), Frete (negative), Total Líquido,
            // for example 1000, -100, 900, -20, -30, 850. The middle column builds the sales total
            // from Bruto, Desc/Acre, Outros and Frete, and the left column shows Cancelado and
            // Troca.
            if (geraComBon.equals("S")) {
                table5.addCell(blank5);
                table5.addCell(cellLiqTrc);
                table5.addCell(cellLiqTrcV);

                table5.addCell(blank6);

                table5.addCell(cellTBrut1);
                table5.addCell(cellTBrutD);
                table5.addCell(blank6);

                table5.addCell(cellTotal);
                table5.addCell(cellVTotal);

                table5.addCell(cellLiqTroc);
                table5.addCell(cellLiqTrocV);

                table5.addCell(blank6);

                table5.addCell(cellTLiqD);
                table5.addCell(cellVTLiqD);
                table5.addCell(blank6);

                table5.addCell(cellLiqTBono);
                table5.addCell(cellLiqTBonoV);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);

                table5.addCell(cellOutros);
                table5.addCell(cellVOutros);
                table5.addCell(blank6);

                table5.addCell(cellLiq);
                table5.addCell(cellLiqV);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);

                table5.addCell(cellFrete);
                table5.addCell(cellVFrete);
                table5.addCell(blank6);

                table5.addCell(cellOutros);
                table5.addCell(cellOutrs2);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(cellTotal);
                table5.addCell(cellVTotal);
                table5.addCell(blank6);

                table5.addCell(cellFrete);
                table5.addCell(cellFret2);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);

                table5.addCell(cellTLiqVDF);
                table5.addCell(cellVTLiqVDF);
            } else {
                table5.addCell(blank5);
                table5.addCell(cellLiqTrc);
                table5.addCell(cellLiqTrcV);

                table5.addCell(blank6);

                table5.addCell(cellTBrut1);
                table5.addCell(cellTBrutD);
                table5.addCell(blank6);

                table5.addCell(cellTotal);
                table5.addCell(cellVTotal);

                table5.addCell(cellLiqTBono);
                table5.addCell(cellLiqTBonoV);

                table5.addCell(blank6);

                table5.addCell(cellTLiqD);
                table5.addCell(cellVTLiqD);
                table5.addCell(blank6);

                table5.addCell(cellOutros);
                table5.addCell(cellOutrs2);
                table5.addCell(cellLiqTroc);
                table5.addCell(cellLiqTrocV);

                table5.addCell(blank6);

                table5.addCell(cellOutros);
                table5.addCell(cellVOutros);
                table5.addCell(blank6);

                table5.addCell(cellFrete);
                table5.addCell(cellFret2);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);

                table5.addCell(cellFrete);
                table5.addCell(cellVFrete);
                table5.addCell(blank6);

                table5.addCell(cellTLiqVDF);
                table5.addCell(cellVTLiqVDF);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);

                table5.addCell(cellTotal);
                table5.addCell(cellVTotal);
                table5.addCell(blank6);
                table5.addCell(blank6);
                table5.addCell(blank6);
            }

            document.add(table5);

			// Releases the vendor cursor and the database handle this method last opened.
			queryVend.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


// Rodape
	public static void addRodape(Document document) throws DocumentException {
		float[] larg = {0.50f, 0.50f};
		PdfPTable table = new PdfPTable(larg);
		table.setHorizontalAlignment(Element.ALIGN_CENTER);

		PdfPCell lin = new PdfPCell(new Paragraph(" ", font10Normal));
		lin.setHorizontalAlignment(Element.ALIGN_LEFT);
		lin.setColspan(2);
		lin.setBorder(Rectangle.BOTTOM);
		lin.setFixedHeight(10f);

		PdfPCell cellDf = new PdfPCell(new Paragraph("(Exemplo-Software)", font10Normal));
		cellDf.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDf.setBorder(Rectangle.UNDEFINED);

		PdfPCell cellHT = new PdfPCell(new Paragraph("Hora da Emissão: " + getTime(), font10Normal));
		cellHT.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cellHT.setBorder(Rectangle.UNDEFINED);

		table.addCell(lin);
		table.addCell(cellDf);
		table.addCell(cellHT);
		document.add(table);
	}


}
