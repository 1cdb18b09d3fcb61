package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class OrcamentoSimplesUITest {

    /** The order screen from the main menu's "Pedido" button, past the flexible-value notice. */
    static OrcamentoSimplesUI abrir(Principal menu) {
        App.clicar(menu, "Pedido");
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        return App.proxima(menu, OrcamentoSimplesUI.class);
    }

    /** A tap on a field: the field that had the focus runs its checks as it loses it. */
    static void foco(Activity a, int id) {
        a.findViewById(id).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void escrever(Activity a, int id, String texto) {
        foco(a, id);
        App.digitar(a, id, texto);
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types an item, "code quantity [percent discount]", and saves it with "Gravar" (either order screen). */
    static void item(Activity o, String item) {
        String[] campos = item.split(" ");
        escrever(o, R.id.editCodProdPed, campos[0]);
        escrever(o, R.id.editQtdProdPedItem, campos[1]);
        escrever(o, R.id.editPercDescAcresProdPedItem, campos.length > 2 ? campos[2] : "");
        foco(o, R.id.editVlrDescAcresProdPedItem);
        o.findViewById(R.id.btnGravarAlterarItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Alters the quantity of the item on the given row of the item list (either order screen): long press, "Alterar", "Gravar". */
    static void quantidade(Activity o, int linha, String quantidade) {
        ListView lista = o.findViewById(R.id.listViewItensPed);
        shadowOf(lista).populateItems();
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(linha), linha, linha);
        App.responder(AlertDialog.BUTTON_POSITIVE);
        escrever(o, R.id.editQtdProdPedItem, quantidade);
        foco(o, R.id.editPercDescAcresProdPedItem);
        o.findViewById(R.id.btnGravarAlterarItem).performClick();
    }

    /** Types the form of sale and the payment condition by their descriptions. */
    static void pagamento(Activity o, String forma, String condicao) {
        escrever(o, R.id.editDescrFormVendPed, forma);
        escrever(o, R.id.editDescrCondPgtoPed, condicao);
        foco(o, R.id.editObservacaoPed);
    }

    /**
     * Enters an order from the main menu as a seller does: the client's code, the items ("101 2 5":
     * code, quantity, percent discount), the form of sale and payment condition by description
     * ("DINHEIRO", "A VISTA"), then "Finalizar". Returns the screen showing the print dialog;
     * imprimir(true) or imprimir(false) answers it.
     */
    static OrcamentoSimplesUI novoPedido(Principal menu, String cliente, String forma, String condicao, String... itens) {
        OrcamentoSimplesUI o = abrir(menu);
        escrever(o, R.id.editCodClientePed, cliente);
        for (String item : itens) {
            item(o, item);
        }
        pagamento(o, forma, condicao);
        o.findViewById(R.id.btnFinalizarPed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return o;
    }

    /**
     * On either order screen with its client chosen, an item and a payment: a save that fails is
     * reported, and "Finalizar" is enabled again.
     */
    static void falhaAoGravar(Activity o) {
        item(o, "101 2");
        pagamento(o, "DINHEIRO", "A VISTA");
        // An order discount value, Finalizar tapped before leaving the field: its percent is still empty.
        App.digitar(o, R.id.editVlrDescAcresTotalVenda, "1,00");
        App.clicar(o, "Finalizar");
        assertEquals("NÃO FOI POSSÍVEL GRAVAR O PEDIDO", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(o.findViewById(R.id.btnFinalizarPed).isEnabled());
    }

    /** Answers the print dialog shown after an order is saved: "Sim" writes and shows the PDF. */
    static void imprimir(boolean sim) {
        ShadowDialog.getLatestDialog().findViewById(sim ? R.id.btnVisualizarSim : R.id.btnVisualizarNao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String CABECALHO = "select cod_cliente, cod_vendedor1, situacao_orc, total_orc, tipopagto,"
            + " cod_condpgto, cvtransnt from orcamento_simples";
    private static final String ITENS = "select sequen_iorc, cod_produto, qtde_iorc, percdesconto_iorc,"
            + " vldescacre_iorc, valortotalitem_iorc from orcamento_simples_itens order by sequen_iorc";

    @Test
    public void pedidoDoMenuEGravadoEImpressoEmPdf() throws Exception {
        OrcamentoSimplesUI o = novoPedido(App.principal(), "1", "DINHEIRO", "A VISTA", "101 2 5", "105 3");
        assertEquals("GRAVADO COM SUCESSO", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals("1|1|1|68.9|DIN|1|N\n", App.linhas(CABECALHO));
        assertEquals("1|101|2|-5|-1.25|47.3\n2|105|3|0|0|21.6\n", App.linhas(ITENS));

        imprimir(true);
        Intent ver = shadowOf(App.proxima(o, VisualizarPedido.class)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("content://br.com.lanvetra.UI.provider/files/pedido.pdf", ver.getData().toString());
        PdfReader pdf = new PdfReader(App.DADOS + "/files/pedido.pdf");
        String texto = PdfTextExtractor.getTextFromPage(pdf, 1);
        assertTrue(texto, texto.contains("MERCADO BOA VISTA LTDA") && texto.contains("ARROZ BRANCO TIPO 1 5KG")
                && texto.contains("OLEO DE SOJA 900ML"));
    }

    private static void recusado(OrcamentoSimplesUI o, String mensagem) {
        App.clicar(o, "Finalizar");
        assertEquals(mensagem, App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
    }

    @Test
    public void finalizarSemItensPagamentoOuClienteERecusado() {
        OrcamentoSimplesUI o = abrir(App.principal());
        recusado(o, "PRODUTO NÃO INFORMADO");
        item(o, "101 1");
        recusado(o, "INFORME A FORMA DA VENDA");
        pagamento(o, "BOLETO", "");
        recusado(o, "INFORME A CONDIÇÃO DE PAGAMENTO");
        pagamento(o, "BOLETO", "30 DIAS");
        recusado(o, "CLIENTE NÃO INFORMADO");
        // The client picked through ConsultaCliente, as its result comes back.
        App.clicar(o, "Clientes");
        shadowOf(o).receiveResult(shadowOf(o).getNextStartedActivity(), 3, new Intent().putExtra("codigoCli", "3")
                .putExtra("cliente", "JOSE DA SILVA").putExtra("fantasia", "JOSE DA SILVA").putExtra("situacao", "Ativo"));
        App.clicar(o, "Finalizar");
        assertEquals("3|1|1|24.9|BOL|2|N\n", App.linhas(CABECALHO));
    }

    @Test
    public void descontoAlemDoLimiteDoVendedorERecusado() {
        OrcamentoSimplesUI o = abrir(App.principal());
        escrever(o, R.id.editCodProdPed, "101");
        escrever(o, R.id.editQtdProdPedItem, "1");
        escrever(o, R.id.editPercDescAcresProdPedItem, "15");
        foco(o, R.id.editVlrDescAcresProdPedItem);
        assertEquals("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO 10,00%", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("24,90", texto(o, R.id.editVlrUnitProdPedItem));

        App.clicar(o, "Gravar");
        escrever(o, R.id.editPercDescAcresTotalVenda, "11");
        foco(o, R.id.editObservacaoPed);
        assertEquals("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO 10,00%", App.mensagem());
        assertEquals("24,90", texto(o, R.id.editTotalVenda));
    }

    @Test
    public void alterarPedidoGravadoMudaItensETotais() {
        OrcamentoSimplesUI o = novoPedido(App.principal(), "1", "DINHEIRO", "A VISTA", "101 2 5", "105 3");
        imprimir(false);
        // The order list opens a saved order with its number in "codOrc", beside the seller's extras.
        Intent alterar = new Intent(o.getIntent()).putExtra("codOrc", "1");
        OrcamentoSimplesUI a = Robolectric.buildActivity(OrcamentoSimplesUI.class, alterar).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("68,90", texto(a, R.id.editTotalVenda));

        quantidade(a, 1, "5");

        // A product picked through ConsultaProduto, as its result comes back.
        App.clicar(a, "Produtos");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 2, new Intent().putExtra("codigoProd", "102")
                .putExtra("estoque", "60,00").putExtra("txtEdit", "").putExtra("razaoProd", "ARROZ INTEGRAL 1KG"));
        escrever(a, R.id.editQtdProdPedItem, "2");
        foco(a, R.id.editPercDescAcresProdPedItem);
        a.findViewById(R.id.btnGravarAlterarItem).performClick();
        a.findViewById(R.id.btnFinalizarPed).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ALTERADO  COM SUCESSO", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals("1|101|2|-5|-1.25|47.3\n2|105|5|0|0|36\n3|102|2|0|0|17\n", App.linhas(ITENS));
        assertEquals("1|1|1|100.3|DIN|1|N\n", App.linhas(CABECALHO));
    }

    @Test
    public void pedidoDeixadoEmAbertoEOferecidoNaProximaAbertura() {
        Principal menu = App.principal();
        item(abrir(menu), "101 2");
        OrcamentoSimplesUI o = abrir(menu);
        assertEquals("PEDIDO 1 EM ABERTO. DESEJA FINALIZAR/RECUPERAR O PEDIDO ?", shadowOf(App.dialogo()).getTitle());
        App.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("49,80", texto(o, R.id.editTotalVenda));
        escrever(o, R.id.editCodClientePed, "2");
        pagamento(o, "DINHEIRO", "A VISTA");
        o.findViewById(R.id.btnFinalizarPed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2|1|1|49.8|DIN|1|N\n", App.linhas(CABECALHO));

        // Declined, the open order is deleted and the screen closes.
        item(abrir(menu), "105 1");
        OrcamentoSimplesUI outro = abrir(menu);
        assertEquals("PEDIDO 2 EM ABERTO. DESEJA FINALIZAR/RECUPERAR O PEDIDO ?", shadowOf(App.dialogo()).getTitle());
        App.responder(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(outro.isFinishing());
        assertEquals("1\n", App.linhas("select cod_orcamento from orcamento_simples"));
        assertEquals("", App.linhas("select * from orcamento_simples_itens where cod_orcamento = 2"));
    }

    @Test
    public void falhaAoGravarOPedidoAvisaEReabilitaFinalizar() {
        OrcamentoSimplesUI o = abrir(App.principal());
        escrever(o, R.id.editCodClientePed, "1");
        falhaAoGravar(o);
    }

    @Test
    public void clienteSemDiaDeRotaComBloqueioPorDiaEFinalizado() {
        Principal menu = App.principal("update parametros_web_tab set bloqueia_dia = 'S'",
                "update clienteforn set diadasemana_cli = '' where cod_cliente = 1");
        novoPedido(menu, "1", "DINHEIRO", "A VISTA", "101 2 5", "105 3");
        assertEquals("1|1|1|68.9|DIN|1|N\n", App.linhas(CABECALHO));
    }
}
