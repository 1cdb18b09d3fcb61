/*
 * Tests OrcamentoCompletoUI, the order screen the menu opens once TELA_COMPLETA is applied to the
 * server parameters. Each test builds the menu with App.principal and its SQL, opens the screen,
 * and types a client code to bring up the client's financial dialog, which it confirms. It then
 * adds items and a payment with OrcamentoSimplesUITest's helpers and taps Finalizar. Results come
 * from the saved order rows read through linhas, from the financial dialog's fields and from the
 * messages the screen shows.
 */
package br.com.lanvetra.UI;

import static br.com.lanvetra.UI.OrcamentoSimplesUITest.escrever;
import static br.com.lanvetra.UI.OrcamentoSimplesUITest.foco;
import static br.com.lanvetra.UI.OrcamentoSimplesUITest.item;
import static br.com.lanvetra.UI.OrcamentoSimplesUITest.pagamento;
import static br.com.lanvetra.UI.App.linhas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrcamentoCompletoUITest {

    /** The server's parameter that chooses the complete order screen. */
    static final String TELA_COMPLETA = "update parametros_web_tab set tela_simples = 'N'";

    /**
     * Taps Pedido, closes the notice that follows with its neutral button, and returns the order
     * screen the menu started.
     */
    static OrcamentoCompletoUI abrir(Principal menu) {
        App.clicar(menu, "Pedido");
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        return App.proxima(menu, OrcamentoCompletoUI.class);
    }

    /** Types the client's code and leaves the field: the client's financial screen (tela_duplicatas) opens. */
    static Dialog cliente(OrcamentoCompletoUI o, String codigo) {
        escrever(o, R.id.editCodClientePed, codigo);
        foco(o, R.id.editDescrFormVendPed);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The confirm tap's follow-up is posted, so the main looper is idled for it to run before the
     * test reads the screen.
     */
    static void confirmar(Dialog financeiro) {
        financeiro.findViewById(R.id.btnConfPedidoPend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * pagamento ends by focusing the observation field, so the payment fields run their checks
     * before Finalizar is tapped.
     */
    static void finalizar(OrcamentoCompletoUI o, String forma, String condicao) {
        pagamento(o, forma, condicao);
        App.clicar(o, "Finalizar");
    }

    static String campo(Dialog d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }

    /**
     * Header columns as linhas returns them, joined by | with one line per order; tipopagto and
     * cod_condpgto come from the form and condition typed by description.
     */
    private static final String CABECALHO = "select cod_cliente, situacao_orc, total_orc, tipopagto, cod_condpgto,"
            + " tipovenda_orc from orcamento_simples";

    @Test
    public void pedidoDoMenuConfirmadoEImpressoEmPdf() throws Exception {
        OrcamentoCompletoUI o = abrir(App.principal(TELA_COMPLETA));
        confirmar(cliente(o, "3"));
        // Product 101 costs 24,90, as the simple screen's test shows; 5% off, with the 1,245
        // discount rounded to 1,25, is 23,65 each, so 2 make 47,30. Three of 105 make 21,60, for a
        // total of 68,90.
        item(o, "101 2 5");
        item(o, "105 3");
        finalizar(o, "DINHEIRO", "A VISTA");
        assertEquals("GRAVADO COM SUCESSO", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals("3|1|68.9|DIN|1|10\n", linhas(CABECALHO));
        assertEquals("1|101|1|2|-5|47.3\n2|105|1|3|0|21.6\n", linhas("select sequen_iorc, cod_produto, cod_tabela,"
                + " qtde_iorc, percdesconto_iorc, valortotalitem_iorc from orcamento_simples_itens"));

        // Answering Sim writes files/pedido.pdf and opens VisualizarPedido, which starts a view of
        // that file through the provider; page 1 must name the client and a product.
        OrcamentoSimplesUITest.imprimir(true);
        Intent ver = shadowOf(App.proxima(o, VisualizarPedido.class)).getNextStartedActivity();
        assertEquals("content://br.com.lanvetra.UI.provider/files/pedido.pdf", ver.getData().toString());
        String texto = PdfTextExtractor.getTextFromPage(new PdfReader(App.DADOS + "/files/pedido.pdf"), 1);
        assertTrue(texto, texto.contains("JOSE DA SILVA") && texto.contains("OLEO DE SOJA 900ML"));
    }

    @Test
    public void titulosVencidosMostramTotaisEPedidoFicaPendente() {
        Principal menu = App.principal(TELA_COMPLETA);
        OrcamentoCompletoUI o = abrir(menu);
        // The figures fit a 2% fine of 7,00 per overdue title plus 3% a month pro rata over 30
        // days: 14,00 for 40 days and 5,25 for 15, giving 33,25. The limit used, 1.320,00, is the
        // overdue, open and invoicing amounts without those charges, and 5.000,00 less that leaves
        // 3.680,00.
        Dialog financeiro = cliente(o, "1");
        // Two titles 40 and 15 days overdue (350 each, 2% fine, 3% a month), one open, one invoicing.
        assertEquals("700,00|33,25|500,00|120,00|1.353,25|5.000,00|1.320,00|3.680,00", String.join("|",
                campo(financeiro, R.id.editTotalVenc), campo(financeiro, R.id.editTotalJM),
                campo(financeiro, R.id.editTotalAbert), campo(financeiro, R.id.editFatSemanal),
                campo(financeiro, R.id.editTotalGeral), campo(financeiro, R.id.editLimitCred),
                campo(financeiro, R.id.editLimitUtil), campo(financeiro, R.id.editLimitDisp)));
        assertEquals(4, ((ListView) financeiro.findViewById(R.id.listDupVenc)).getAdapter().getCount());
        confirmar(financeiro);
        // Without the block, confirming only warns: the order is marked pending and is saved with
        // situacao_orc 8 instead of 1, as BOLETO at 30 DIAS, condition 2.
        assertEquals("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ 700,00 PEDIDO FICARÁ PENDENTE NO SERVIDOR.", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(((RadioButton) o.findViewById(R.id.radBtnPendente)).isChecked());
        item(o, "101 2");
        finalizar(o, "BOLETO", "30 DIAS");
        assertEquals("1|8|49.8|BOL|2|10\n", linhas(CABECALHO));

        // Blocking sales with pending titles: the title 15 days overdue is within a 20-day grace.
        App.sql("update parametros_web_tab set blq_venda_pendente = 'S'");
        // With 20 days of grace only the title 40 days overdue still counts, so the warning shows
        // 350,00, and with the block on the client code is cleared.
        App.sql("update clienteforn set limitecarencia = 20 where cod_cliente = 1");
        // The print dialog of the order just saved is still showing and is answered No before the
        // screen opens again.
        OrcamentoSimplesUITest.imprimir(false);
        o = abrir(menu);
        confirmar(cliente(o, "1"));
        assertEquals("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ 350,00", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("", OrcamentoSimplesUITest.texto(o, R.id.editCodClientePed));
    }

    @Test
    public void vendaAcimaDoLimiteDeCreditoEBloqueada() {
        Principal menu = App.principal(TELA_COMPLETA, "update parametros_web_tab set blq_venda_pendente = 'S'");
        OrcamentoCompletoUI o = abrir(menu);
        // Limit 300 with 250 open: 50 available.
        confirmar(cliente(o, "2"));
        // Three of 101 cost 74,70, above the 50,00 available, so BOLETO is refused and the header
        // keeps its empty values.
        item(o, "101 3");
        finalizar(o, "BOLETO", "30 DIAS");
        assertEquals("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. LIMITE DO CLIENTE NEGATIVO.", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("0|1|0|null|0|0\n", linhas(CABECALHO));
        // Paid in cash, the sale goes through.
        finalizar(o, "DINHEIRO", "A VISTA");
        // Over the limit, cash is let through and the order is saved with situacao_orc 1, not
        // pending.
        assertEquals("2|1|74.7|DIN|1|10\n", linhas(CABECALHO));

        // With no payment condition let through (blqclicondpagto 'N'), not even cash.
        App.sql("update parametros_web_tab set blqclicondpagto = 'N'");
        OrcamentoSimplesUITest.imprimir(false);
        o = abrir(menu);
        confirmar(cliente(o, "2"));
        item(o, "101 3");
        finalizar(o, "DINHEIRO", "A VISTA");
        assertEquals("TOTAL DA VENDA MAIOR QUE O LIMITE DO CLIENTE. NENHUMA CONDIÇÃO SERÁ ACEITA.", App.mensagem());
    }

    @Test
    public void limiteNaoMostradoAindaValeAoFinalizar() {
        // The credit is not shown and no condition is blocked: a sale within the limit is not pending.
        OrcamentoCompletoUI o = abrir(App.principal(TELA_COMPLETA,
                "update parametros_web_tab set ut_mostra_cred = 'N', blqclicondpagto = 'N'"));
        Dialog financeiro = cliente(o, "3");
        // With ut_mostra_cred N the available-limit field stays empty, yet Finalizar still checks
        // the limit, and a sale within it is saved with situacao_orc 1.
        assertEquals("", campo(financeiro, R.id.editLimitDisp));
        confirmar(financeiro);
        item(o, "101 2");
        finalizar(o, "DINHEIRO", "A VISTA");
        assertEquals("3|1|49.8|DIN|1|10\n", linhas(CABECALHO));
    }

    @Test
    public void tabelaDePrecoVencidaNaoEOferecida() {
        Principal menu = App.principal(TELA_COMPLETA);
        Spinner tabelas = abrir(menu).findViewById(R.id.spnTabPrecoProdPed);
        assertEquals("1 - VAREJO", tabelas.getItemAtPosition(0));
        assertEquals("2 - ATACADO", tabelas.getItemAtPosition(1));
        // The expired table keeps only its number, as one the seller may not use.
        assertEquals("3 - ", tabelas.getItemAtPosition(2));
        assertEquals("4 - ", tabelas.getItemAtPosition(3));

        // Moving table 3's expiry into the future brings its name back the next time the screen
        // opens; table 4 is left as it was.
        App.sql("update parametros_estoque set vencimento_tabela_3 = '2099-12-31'");
        tabelas = abrir(menu).findViewById(R.id.spnTabPrecoProdPed);
        assertEquals("3 - PROMOCAO", tabelas.getItemAtPosition(2));
    }

    @Test
    public void falhaAoGravarOPedidoAvisaEReabilitaFinalizar() {
        OrcamentoCompletoUI o = abrir(App.principal(TELA_COMPLETA));
        confirmar(cliente(o, "3"));
        // The shared failure check needs the client chosen first, which on this screen means
        // confirming the financial dialog.
        OrcamentoSimplesUITest.falhaAoGravar(o);
    }

    @Test
    public void clienteSemDiaDeRotaEAceitoComBloqueioPorDia() {
        OrcamentoCompletoUI o = abrir(App.principal(TELA_COMPLETA, "update parametros_web_tab set bloqueia_dia = 'S'",
                "update clienteforn set diadasemana_cli = '' where cod_cliente = 3"));
        Dialog financeiro = cliente(o, "3");
        // With bloqueia_dia on and the client's route day empty, the financial dialog still opens
        // with its confirm button, so the client is not turned away.
        assertTrue(financeiro.isShowing() && financeiro.findViewById(R.id.btnConfPedidoPend) != null);
    }

    @Test
    public void alterarItemSemBuscaDeEstoqueComBloqueioDeEstoqueGrava() {
        OrcamentoCompletoUI o = abrir(App.principal(TELA_COMPLETA,
                "update parametros_web_tab set busca_estoque = 'N', bloqueiav_par = 'S'"));
        confirmar(cliente(o, "3"));
        item(o, "101 2");
        // Row 0 is the only item; its quantity goes from 2 to 5 and is saved even with stock not
        // fetched while stock blocking is on.
        OrcamentoSimplesUITest.quantidade(o, 0, "5");
        assertEquals("5\n", linhas("select qtde_iorc from orcamento_simples_itens"));
    }
}
