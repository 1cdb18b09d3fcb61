/*
 * Covers the reports menu and two of its reports, flexible value and sales summary, end to end.
 * Orders are saved, a report screen is opened from the main menu, and a kind is chosen. The test
 * then waits for the viewer, checks the ACTION_VIEW intent it starts and reads page 1 of the PDF
 * it points to. Further tests check a date range with no orders, a client picked from the client
 * search, the refusal when the flexible parameter is off, and the warnings for an unknown seller
 * or client.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RelatoriosTest {

    /** Seller 1's menu after two orders saved through the simple order screen, for clients 1 and 2. */
    static Principal pedidos() {
        Principal menu = App.principal();
        OrcamentoSimplesUITest.novoPedido(menu, "1", "DINHEIRO", "A VISTA", "101 2 5", "105 3");
        OrcamentoSimplesUITest.imprimir(false);
        OrcamentoSimplesUITest.novoPedido(menu, "2", "DINHEIRO", "A VISTA", "102 1");
        OrcamentoSimplesUITest.imprimir(false);
        return menu;
    }

    /** The report screen behind a button of the reports menu, opened from the main menu. */
    static <T extends Activity> T relatorio(Principal menu, String botao, Class<T> tela) {
        // "Relatórios" is clicked again on each call, so one menu can open several report screens,
        // as the last test does.
        App.clicar(menu, "Relatórios");
        Relatorios rel = App.proxima(menu, Relatorios.class);
        App.clicar(rel, botao);
        return App.proxima(rel, tela);
    }

    /** Picks the kind and taps OK; once the report's thread opens the viewer, checks its intent and reads the PDF. */
    static String gerar(Activity r, String tipo, Class<? extends Activity> visualizar, String pdf) throws Exception {
        App.clicar(r, tipo);
        App.clicar(r, "OK");
        // The loop stops as soon as the report screen has started an activity, or after 1500
        // rounds of 20 ms (about 30 s). Idling the main looper each round runs what the report's
        // thread posted to it. peekNextStartedActivity leaves the intent in place, so App.proxima
        // can still take it below.
        for (int i = 0; i < 1500 && shadowOf(r).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The report starts the viewer activity, and the viewer in turn starts the ACTION_VIEW
        // intent read here from its own shadow.
        Intent ver = shadowOf(App.proxima(r, visualizar)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("content://br.com.lanvetra.UI.provider/files/" + pdf, ver.getData().toString());
        // Both kinds of a report write the same file name, so each call reads the newest PDF, and
        // only its first page.
        return PdfTextExtractor.getTextFromPage(new PdfReader(App.DADOS + "/files/" + pdf), 1);
    }

    /** A date set as the user does: the button opens the picker, the date is chosen and confirmed. */
    static void data(Activity r, int botao, int ano, int mes, int dia) {
        // The click must open the picker, since getLatestDialog is then cast to DatePickerDialog.
        r.findViewById(botao).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(ano, mes, dia);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback update the button text before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flexivelSinteticoEAnaliticoSomamOsPedidos() throws Exception {
        RelatorioFlexivel f = relatorio(pedidos(), "Flexível", RelatorioFlexivel.class);
        // Table, discount, practised, flexible subtotal, bonus, exchange and flexible total.
        String total = "79,90 -2,50 77,40 -2,50 0,00 0,00 -2,50";
        String texto = gerar(f, "Sintético", VisualizarFlexivel.class, "RelatorioFlexivel.pdf");
        assertTrue(texto, texto.contains("ANA SUPERVISORA " + total) && texto.contains("TOTAL GERAL " + total));
        texto = gerar(f, "Analítico", VisualizarFlexivel.class, "RelatorioFlexivel.pdf");
        // The analytic kind splits the same totals per client: 68,90 + 8,50 = 77,40, the practised
        // total above.
        assertTrue(texto, texto.contains("1 MERCADO BOA VISTA LT 71,40 -2,50 68,90 -2,50 0,00 0,00 -2,50")
                && texto.contains("2 PADARIA PAO DOURADO 8,50 0,00 8,50 0,00 0,00 0,00 0,00")
                && texto.contains("TOTAL GERAL VENDEDORES " + total));
    }

    @Test
    public void resumoSinteticoEAnaliticoEPorCliente() throws Exception {
        RelatorioResumoVendas r = relatorio(pedidos(), "Resumo de vendas", RelatorioResumoVendas.class);
        String texto = gerar(r, "Sintético", VisualizarResumoVendas.class, "RelatorioResumoVendas.pdf");
        assertTrue(texto, texto.contains("1 MERCADO BOA VISTA LT A VISTA 71,40 -2,50 68,90 Confir.")
                && texto.contains("2 PADARIA PAO DOURADO A VISTA 8,50 0,00 8,50 Confir.")
                && texto.contains("Total Bruto: 79,90") && texto.contains("Total Líquido: 77,40"));
        texto = gerar(r, "Analítico", VisualizarResumoVendas.class, "RelatorioResumoVendas.pdf");
        assertTrue(texto, texto.contains("Cliente: 1 - MERCADO BOA VISTA LTDA") && texto.contains("Sub-Total: 68,90")
                && texto.contains("Cliente: 2 - PADARIA PAO DOURADO LTDA") && texto.contains("Sub-Total: 8,50")
                && texto.contains("Total Vendas: 77,40"));

        // The client picked through ConsultaCliente, as its result comes back: only that client's order.
        App.clicar(r, "Clientes");
        // The intent that "Clientes" started is answered with result code 3 and a "cliente" extra.
        // Robolectric routes this to r's onActivityResult under the request code of that start.
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivity(), 3, new Intent().putExtra("cliente", "PADARIA PAO DOURADO LTDA"));
        texto = gerar(r, "Sintético", VisualizarResumoVendas.class, "RelatorioResumoVendas.pdf");
        // Only client 2's order remains, so the gross total is its 8,50 alone.
        assertTrue(texto, !texto.contains("MERCADO") && texto.contains("Total Bruto: 8,50"));
    }

    @Test
    public void periodoSemPedidosEFlexivelRecusadoSemParametro() throws Exception {
        Principal menu = pedidos();
        RelatorioResumoVendas r = relatorio(menu, "Resumo de vendas", RelatorioResumoVendas.class);
        // DatePicker months count from 0, so month 0 is January and (2020, 0, 31) shows as
        // 31/01/2020.
        data(r, R.id.btnDataRsVendas1, 2020, 0, 1);
        data(r, R.id.btnDataRsVendas2, 2020, 0, 31);
        assertEquals("31/01/2020", ((TextView) r.findViewById(R.id.btnDataRsVendas2)).getText().toString());
        String texto = gerar(r, "Analítico", VisualizarResumoVendas.class, "RelatorioResumoVendas.pdf");
        // The saved orders are expected outside January 2020, so no order line is printed and the
        // total is 0,00.
        assertTrue(texto, texto.contains("Período: 01/01/2020 à 31/01/2020") && !texto.contains("Pedido:")
                && texto.contains("Total Vendas: 0,00"));

        // With util_flexivel set to 'N', the reports menu refuses "Flexível" with a message and
        // starts no screen.
        App.sql("update parametros_web_tab set util_flexivel = 'N'");
        App.clicar(menu, "Relatórios");
        Relatorios rel = App.proxima(menu, Relatorios.class);
        App.clicar(rel, "Flexível");
        assertEquals("Parâmetro não configurado para utilizar essa função!", App.mensagem());
        assertNull(shadowOf(rel).getNextStartedActivity());
    }

    @Test
    public void vendedorOuClienteDesconhecidoAvisaENaoAbreOVisualizador() {
        // A menu with no saved orders. The report checks only the typed names.
        Principal menu = App.principal();
        // Names typed and OK tapped while the field has the focus: no focus-loss check ran.
        RelatorioResumoVendas r = relatorio(menu, "Resumo de vendas", RelatorioResumoVendas.class);
        App.digitar(r, R.id.editVendRsVendas, "ANA");
        App.clicar(r, "OK");
        // "ANA" alone is no known seller. After the neutral answer, the full name passes and the
        // client check then fails on "PADARIA".
        assertEquals("VENDEDOR não Localizado!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        App.digitar(r, R.id.editVendRsVendas, "ANA SUPERVISORA");
        App.digitar(r, R.id.editConsCliRsVendas, "PADARIA");
        App.clicar(r, "OK");
        assertEquals("Cliente não Localizado!", App.mensagem());
        // A failed check leaves the report screen without starting the viewer.
        assertNull(shadowOf(r).getNextStartedActivity());

        RelatorioFlexivel f = relatorio(menu, "Flexível", RelatorioFlexivel.class);
        App.digitar(f, R.id.editVendFlex, "ANA");
        App.clicar(f, "OK");
        assertEquals("VENDEDOR não Localizado!", App.mensagem());
        assertNull(shadowOf(f).getNextStartedActivity());
    }
}
