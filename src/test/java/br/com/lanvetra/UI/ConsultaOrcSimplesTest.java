/*
 * Robolectric tests of the order list screen and the screens it opens: the listing with its grand
 * total and status filters, cancelling, altering, reopening, cloning, emailing and viewing an
 * order as a PDF. Each test starts from App.principal, which can take SQL to run on the seeded
 * data. It saves orders through the simple order screen with the static helpers here, opens the
 * list from the main menu and picks an option for a row through opcao. Results are checked on
 * screen with linhas and in the database with App.linhas, which returns each row's columns joined
 * by "|", one row per line.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsultaOrcSimplesTest {

    /** Saves an order through the simple order screen and declines its print. */
    static void pedido(Principal menu, String cliente, String... itens) {
        // Each item string is a product code, a quantity and an optional discount: the clone test
        // reads "101 2 5" back as quantity 2 and percdesconto_iorc -5.
        OrcamentoSimplesUITest.novoPedido(menu, cliente, "DINHEIRO", "A VISTA", itens);
        OrcamentoSimplesUITest.imprimir(false);
    }

    /** Saves an order of one item as pending ("Pendente") through the simple order screen. */
    static void pendente(Principal menu, String cliente, String item) {
        OrcamentoSimplesUI o = OrcamentoSimplesUITest.abrir(menu);
        OrcamentoSimplesUITest.escrever(o, R.id.editCodClientePed, cliente);
        OrcamentoSimplesUITest.item(o, item);
        OrcamentoSimplesUITest.pagamento(o, "DINHEIRO", "A VISTA");
        // "Pendente" is tapped before "Finalizar" so the order is saved as pending, which the
        // sent-order test reads as situacao_orc 8.
        App.clicar(o, "Pendente");
        App.clicar(o, "Finalizar");
        OrcamentoSimplesUITest.imprimir(false);
    }

    /** The order list from the main menu's "Pedidos" button, searched with its dates (today). */
    static ConsultaOrcSimples lista(Principal menu) {
        App.clicar(menu, "Pedidos");
        // The returned screen has already run one search, so linhas can read its rows at once.
        return pesquisar(App.proxima(menu, ConsultaOrcSimples.class));
    }

    static ConsultaOrcSimples pesquisar(ConsultaOrcSimples l) {
        App.clicar(l, "Pesquisar");
        return l;
    }

    /** Each row as "client | order | status | total", then the grand total. */
    static String linhas(ConsultaOrcSimples l) {
        ListView lista = l.findViewById(R.id.listConsultaPed);
        StringBuilder s = new StringBuilder();
        // getView with a null convert view builds a fresh row for each position, so the texts read
        // do not depend on the list having been laid out.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View v = lista.getAdapter().getView(i, null, lista);
            for (int id : new int[]{R.id.textListCliConsPed, R.id.textListCodPedConsPed, R.id.textListSitPed, R.id.textListVlrTotalConsPed}) {
                // The four texts of a row are joined by " | ", and the row ends with a newline
                // after the total; the first text itself holds a " | ", so five fields show per
                // row.
                s.append(((TextView) v.findViewById(id)).getText()).append(id == R.id.textListVlrTotalConsPed ? "\n" : " | ");
            }
        }
        // The grand total follows the last row with no newline; with no rows the result is just
        // the total, as "0,00" in the client-not-found test.
        return s.append(((TextView) l.findViewById(R.id.editTotalGeralConsOrc)).getText()).toString();
    }

    /** Taps the order's row and confirms one option (a radio button of the options dialog). */
    static void opcao(ConsultaOrcSimples l, String pedido, int opcao) {
        ListView lista = l.findViewById(R.id.listConsultaPed);
        // populateItems gives the shadow list its child views, which getChildAt and
        // findIndexOfItemContainingText both read.
        shadowOf(lista).populateItems();
        // The row is found by its "Pedido: n" text, so callers pass the order number, not a
        // position.
        int i = shadowOf(lista).findIndexOfItemContainingText("Pedido: " + pedido);
        // The row's index serves as both the position and the id of the click.
        lista.performItemClick(lista.getChildAt(i), i, i);
        // The tap opens the options dialog, taken as the most recent one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(opcao)).setChecked(true);
        d.findViewById(R.id.btnConfirmaOption).performClick();
        // Idling the main looper runs the work posted by the confirm button, so the next activity
        // or alert is in place when the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clone screen for order 1, from the order list. */
    static ClonarPedido clonar(Principal menu) {
        ConsultaOrcSimples l = lista(menu);
        opcao(l, "1", R.id.radBtnClonarPed);
        // Cloning starts from order 1, the first order each clone test saves.
        return App.proxima(l, ClonarPedido.class);
    }

    /** Types the sale form and the payment condition, leaves them and taps "Clonar". */
    static void clonarCom(ClonarPedido c, String forma, String condicao) {
        OrcamentoSimplesUITest.escrever(c, R.id.editDescrFormVendClonarPed, forma);
        OrcamentoSimplesUITest.escrever(c, R.id.editDescrCondPgtoClonarPed, condicao);
        // The focus moves to the destination client field so the two typed descriptions are left
        // before "Clonar" is tapped.
        OrcamentoSimplesUITest.foco(c, R.id.editCliDestino);
        App.clicar(c, "Clonar");
    }

    @Test
    public void listaMostraPedidosETotalECancelaUm() {
        Principal menu = App.principal();
        // Order 1 totals 68,90 for product 101 at 2 with 5 off plus product 105 at 3; order 2 is
        // one product 105 at 7,20.
        pedido(menu, "1", "101 2 5", "105 3");
        pedido(menu, "2", "105 1");
        ConsultaOrcSimples l = lista(menu);
        // Grand total 7,20 + 68,90 = 76,10, with the higher order number listed first.
        assertEquals("2 | PADARIA PAO DOURADO LTDA | Pedido: 2 | Situação: Gerado | Total: 7,20\n"
                + "1 | MERCADO BOA VISTA LTDA | Pedido: 1 | Situação: Gerado | Total: 68,90\n76,10", linhas(l));
        // The positive answer confirms the cancel and reopens the list in a new activity, which
        // has to be searched again.
        opcao(l, "1", R.id.radBtnCancelPed);
        App.responder(AlertDialog.BUTTON_POSITIVE);
        // After the cancel, order 1 still shows its 68,90 but the grand total drops to 7,20, so
        // cancelled orders are left out of the sum.
        ConsultaOrcSimples nova = pesquisar(App.proxima(l, ConsultaOrcSimples.class));
        assertEquals("2 | PADARIA PAO DOURADO LTDA | Pedido: 2 | Situação: Gerado | Total: 7,20\n"
                + "1 | MERCADO BOA VISTA LTDA | Pedido: 1 | Situação: Cancelado | Total: 68,90\n7,20", linhas(nova));
        // The reopened list still hands the company and the order's client on to the order screen.
        opcao(nova, "2", R.id.radBtnAltPed);
        Intent alterar = App.proxima(nova, OrcamentoSimplesUI.class).getIntent();
        // The order screen gets the company CNPJ and the code and name of the order's client as
        // extras.
        assertEquals("02464557000109|2|PADARIA PAO DOURADO LTDA", alterar.getStringExtra("cnpjEmp") + "|"
                + alterar.getStringExtra("codCli") + "|" + alterar.getStringExtra("razaoCli"));
    }

    @Test
    public void alterarPedidoMantemATabelaDosItensComUmaTabelaAnteriorVencida() {
        // The same steps run with tela_simples 'S' and 'N', which open the simple or the complete
        // order screen; the loop value is the assertion message that tells which run failed.
        for (String simples : new String[]{"S", "N"}) {
            // Seller 1 may use tables 1 to 4; table 3 has expired.
            Principal menu = App.principal("update vendedores set tabped_web_4 = 'S' where cod_vendedor = 1",
                    "update parametros_estoque set descricao_tabela_4 = 'ESPECIAL', vencimento_tabela_4 = '2099-12-31'",
                    "update produto set valor_tabela_4 = valor_tabela_2",
                    "update parametros_web_tab set tela_simples = '" + simples + "'");
            Activity o;
            if (simples.equals("S")) {
                o = OrcamentoSimplesUITest.abrir(menu);
                OrcamentoSimplesUITest.escrever(o, R.id.editCodClientePed, "3");
            } else {
                o = OrcamentoCompletoUITest.abrir(menu);
                // On the complete screen the client goes through that screen's own helper, and the
                // dialog that follows is confirmed.
                OrcamentoCompletoUITest.confirmar(OrcamentoCompletoUITest.cliente((OrcamentoCompletoUI) o, "3"));
            }
            Spinner tabelas = o.findViewById(R.id.spnTabPrecoProdPed);
            // Table 4 is picked by its label "4 - ESPECIAL", not by position, as the spinner lists
            // only the tables enabled for the seller.
            for (int i = 0; i < tabelas.getCount(); i++) {
                if (tabelas.getItemAtPosition(i).toString().equals("4 - ESPECIAL")) {
                    tabelas.setSelection(i);
                }
            }
            // Picking the table raises a dialog, answered with the positive button.
            App.responder(AlertDialog.BUTTON_POSITIVE);
            OrcamentoSimplesUITest.item(o, "101 2");
            OrcamentoSimplesUITest.item(o, "105 3");
            OrcamentoSimplesUITest.pagamento(o, "DINHEIRO", "A VISTA");
            App.clicar(o, "Finalizar");
            OrcamentoSimplesUITest.imprimir(false);
            // Both items carry cod_tabela 4, the table picked on the screen.
            assertEquals(simples, "4\n4\n", App.linhas("select cod_tabela from orcamento_simples_itens"));

            ConsultaOrcSimples l = lista(menu);
            opcao(l, "1", R.id.radBtnAltPed);
            // Activity.class is used because the alter screen differs between the two runs.
            Activity a = App.proxima(l, Activity.class);
            // The item at index 1 (product 105, quantity 3) goes to 5; after "Alterar" both items
            // must still be on table 4, the expired table 3 notwithstanding.
            OrcamentoSimplesUITest.quantidade(a, 1, "5");
            App.clicar(a, "Alterar");
            assertEquals(simples, "4|2\n4|5\n", App.linhas("select cod_tabela, qtde_iorc from orcamento_simples_itens"));
        }
    }

    @Test
    public void clonarParaOutroClienteGravaNovoPedidoComOsItens() {
        Principal menu = App.principal();
        pedido(menu, "1", "101 2 5", "105 3");
        ClonarPedido c = clonar(menu);
        OrcamentoSimplesUITest.escrever(c, R.id.editCodCliDestino, "2");
        clonarCom(c, "BOLETO", "30 DIAS");
        assertEquals("PEDIDO CLONADO COM SUCESSO! NOVO PEDIDO Nº 2", App.mensagem());
        // The neutral button dismisses the success message.
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        // New order 2 has client 2, situacao_orc 1, tipopagto BOL and condition 2 from the typed
        // payment, the 68.9 total of order 1, and cvtransnt N, so it has not been sent yet.
        assertEquals("2|2|1|BOL|2|68.9|N\n", App.linhas("select cod_orcamento, cod_cliente, situacao_orc,"
                + " tipopagto, cod_condpgto, total_orc, cvtransnt from orcamento_simples where cod_orcamento = 2"));
        String itens = "select sequen_iorc, cod_produto, qtde_iorc, percdesconto_iorc, valortotalitem_iorc from orcamento_simples_itens"
                + " where cod_orcamento = ";
        // The items are copied in order with their quantity and discount: 47.3 + 21.6 = 68.9, the
        // order total.
        assertEquals("1|101|2|-5|47.3\n2|105|3|0|21.6\n", App.linhas(itens + 2));
        // After cloning, the list screen opens again with the company CNPJ.
        assertEquals("02464557000109", App.proxima(c, ConsultaOrcSimples.class).getIntent().getStringExtra("cnpjEmp"));
    }

    @Test
    public void clonarNaTelaCompletaPassaPeloFinanceiroEFicaPendente() {
        Principal menu = App.principal();
        pedido(menu, "3", "105 1");
        // With tela_simples 'N' the clone screen runs the financial check before cloning.
        App.sql("update parametros_web_tab set tela_simples = 'N'");
        ClonarPedido c = clonar(menu);
        // The client picked through ConsultaCliente, as its result comes back: the financial screen shows its titles.
        App.clicar(c, "Clientes");
        // receiveResult answers the activity started by "Clientes" with result code 3 and a client
        // code and name, as the client search would.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), 3, new Intent().putExtra("codigoCli", "1")
                .putExtra("cliente", "MERCADO BOA VISTA LTDA"));
        // Client 1 has 700,00 overdue, so confirming with btnConfPedidoPend brings the warning
        // that the order will stay pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfPedidoPend).performClick();
        assertEquals("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ 700,00 PEDIDO FICARÁ PENDENTE NO SERVIDOR.", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        clonarCom(c, "BOLETO", "30 DIAS");
        assertEquals("PEDIDO CLONADO COM SUCESSO! NOVO PEDIDO Nº 2", App.mensagem());
        // The clone is saved for client 1 with situacao_orc 8, pending.
        assertEquals("2|1|8|BOL|2\n", App.linhas("select cod_orcamento, cod_cliente, situacao_orc,"
                + " tipopagto, cod_condpgto from orcamento_simples where cod_orcamento = 2"));
    }

    @Test
    public void emailDoPedidoComOPdfParaOCliente() throws Exception {
        Principal menu = App.principal();
        pedido(menu, "3", "101 2 5", "105 3");
        ConsultaOrcSimples l = lista(menu);
        // The email option opens EnviarEmail, which starts a chooser wrapping an ACTION_SEND
        // intent.
        opcao(l, "1", R.id.radBtnEnviarEmailPed);
        EnviarEmail e = App.proxima(l, EnviarEmail.class);
        Intent escolha = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // The recipient comes from client 3's address record; the test that deletes that record
        // gets an empty string instead.
        assertEquals("jose.silva@mail.example", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The PDF is attached through the app's content provider URI, while the test reads the
        // same file from the app data folder.
        assertEquals("content://br.com.lanvetra.UI.provider/files/pedido.pdf", envio.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        String texto = PdfTextExtractor.getTextFromPage(new PdfReader(App.DADOS + "/files/pedido.pdf"), 1);
        // The client's name on the first page shows the PDF was built for this order.
        assertTrue(texto, texto.contains("JOSE DA SILVA"));
    }

    @Test
    public void filtroPorSituacao() {
        Principal menu = App.principal();
        // One order for each status: order 1 saved, order 2 pending, order 3 cancelled below.
        pedido(menu, "1", "101 2");
        pendente(menu, "2", "105 1");
        pedido(menu, "3", "102 1");
        ConsultaOrcSimples l = lista(menu);
        opcao(l, "3", R.id.radBtnCancelPed);
        App.responder(AlertDialog.BUTTON_POSITIVE);
        // After the cancel the list is a new activity; each filter is tapped and a search run, so
        // only the matching order shows: 2 × 24,90 = 49,80, then 7,20, then 8,50 for one product
        // 102.
        l = App.proxima(l, ConsultaOrcSimples.class);
        App.clicar(l, "Gerados");
        assertEquals("1 | MERCADO BOA VISTA LTDA | Pedido: 1 | Situação: Gerado | Total: 49,80\n49,80", linhas(pesquisar(l)));
        App.clicar(l, "Pendentes");
        assertEquals("2 | PADARIA PAO DOURADO LTDA | Pedido: 2 | Situação: Pendente | Total: 7,20\n7,20", linhas(pesquisar(l)));
        App.clicar(l, "Cancelados");
        assertEquals("3 | JOSE DA SILVA | Pedido: 3 | Situação: Cancelado | Total: 8,50\n8,50", linhas(pesquisar(l)));
    }

    @Test
    public void pedidoEnviadoNaoECanceladoNemAlteradoEPendenteEReaberto() {
        Principal menu = App.principal();
        pendente(menu, "2", "105 1");
        // The order as the send job leaves it.
        App.sql("update orcamento_simples set cvtransnt = 'S'");
        ConsultaOrcSimples l = lista(menu);
        // Once cvtransnt is 'S', both cancel and alter are refused with the same message.
        opcao(l, "1", R.id.radBtnCancelPed);
        App.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Pedido já Enviado para o Servidor!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        opcao(l, "1", R.id.radBtnAltPed);
        assertEquals("Pedido já Enviado para o Servidor!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        // The refusals leave the order as it was: pending (8) and marked sent.
        assertEquals("8|S\n", App.linhas("select situacao_orc, cvtransnt from orcamento_simples"));
        // Reopening clears the sent mark, keeps the pending status and opens the list again.
        opcao(l, "1", R.id.radBtnReabreVendPed);
        assertEquals("8|N\n", App.linhas("select situacao_orc, cvtransnt from orcamento_simples"));
        App.proxima(l, ConsultaOrcSimples.class);
    }

    @Test
    public void pdfDeItemComDescricaoExtraMantemAsColunas() throws Exception {
        Principal menu = App.principal();
        OrcamentoSimplesUI o = OrcamentoSimplesUITest.abrir(menu);
        OrcamentoSimplesUITest.escrever(o, R.id.editCodClientePed, "1");
        // The item is typed field by field, not through the item helper, so the extra description
        // button can be tapped before the item is saved.
        OrcamentoSimplesUITest.escrever(o, R.id.editCodProdPed, "101");
        OrcamentoSimplesUITest.escrever(o, R.id.editQtdProdPedItem, "2");
        o.findViewById(R.id.imgBtnDescrExtra).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editDescrExtra)).setText("SACO LACRADO");
        d.findViewById(R.id.btnGravarDescrExtra).performClick();
        // The focus moves to the discount/surcharge field before "Gravar".
        OrcamentoSimplesUITest.foco(o, R.id.editVlrDescAcresProdPedItem);
        App.clicar(o, "Gravar");
        OrcamentoSimplesUITest.item(o, "105 3");
        OrcamentoSimplesUITest.pagamento(o, "DINHEIRO", "A VISTA");
        App.clicar(o, "Finalizar");
        OrcamentoSimplesUITest.imprimir(false);
        // Only the first item has an extra description; the second's column is empty.
        assertEquals("1|SACO LACRADO\n2|\n", App.linhas("select sequen_iorc, descextra1_iorc from orcamento_simples_itens"));
        ConsultaOrcSimples l = lista(menu);
        // Each item layout (model, grid, bar code, Desc/Acr column): the extra row fills its own row, so the next item's
        // values keep their columns.
        String fora = "";
        // Each string holds four settings in order: prog_emissao, grid_produto, ut_codbarra and
        // ver_descacrimp.
        for (String layout : new String[]{"TESTE E E S", "TESTE E N N", "TESTE T E S", "TESTE T N N", "NACIONAL E E N"}) {
            String[] p = layout.split(" ");
            App.sql("update empresa set prog_emissao = ?", p[0]);
            App.sql("update parametros_cadastro set grid_produto = ?", p[1]);
            App.sql("update parametros_web_tab set ut_codbarra = ?, ver_descacrimp = ?", p[2], p[3]);
            // The same list is reused: each view of order 1 rebuilds pedido.pdf under the new
            // settings and opens it through the content provider.
            opcao(l, "1", R.id.radBtnVisualizarPed);
            assertEquals("content://br.com.lanvetra.UI.provider/files/pedido.pdf",
                    shadowOf(App.proxima(l, VisualizarPedido.class)).getNextStartedActivity().getData().toString());
            String texto = PdfTextExtractor.getTextFromPage(new PdfReader(App.DADOS + "/files/pedido.pdf"), 1);
            // A layout passes when the extra text's line is followed directly by the next item's
            // line; failing layouts are collected so one assertion names all of them.
            fora += texto.contains("SACO LACRADO\n105 OLEO DE SOJA 900ML ") ? "" : layout + "; ";
        }
        assertEquals("", fora);
    }

    @Test
    public void clienteNaoLocalizadoAvisaENaoListaPedidos() {
        Principal menu = App.principal();
        pedido(menu, "1", "101 2 5", "105 3");
        App.clicar(menu, "Pedidos");
        ConsultaOrcSimples l = App.proxima(menu, ConsultaOrcSimples.class);
        // A partial name, searched before the field loses the focus.
        App.digitar(l, R.id.editConsultaCli, "MERCADO");
        App.clicar(l, "Pesquisar");
        assertEquals("Cliente não Localizado!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        // The warning clears the client field and leaves no rows, so linhas gives only the "0,00"
        // grand total.
        assertEquals("|0,00", OrcamentoSimplesUITest.texto(l, R.id.editConsultaCli) + "|" + linhas(l));
    }

    @Test
    public void clonarComLimiteNaoMostradoDentroDoLimiteNaoFicaPendente() {
        Principal menu = App.principal();
        pedido(menu, "3", "105 1");
        // Complete screen, with credit not shown and no client block by payment condition.
        App.sql("update parametros_web_tab set tela_simples = 'N', ut_mostra_cred = 'N', blqclicondpagto = 'N'");
        ClonarPedido c = clonar(menu);
        OrcamentoSimplesUITest.escrever(c, R.id.editCodCliDestino, "3");
        OrcamentoSimplesUITest.foco(c, R.id.editCliDestino);
        // The dialog raised by client 3 is confirmed before cloning.
        OrcamentoCompletoUITest.confirmar(ShadowDialog.getLatestDialog());
        clonarCom(c, "DINHEIRO", "A VISTA");
        assertEquals("PEDIDO CLONADO COM SUCESSO! NOVO PEDIDO Nº 2", App.mensagem());
        // situacao_orc 1: the clone is within the limit and is not left pending.
        assertEquals("2|3|1\n", App.linhas("select cod_orcamento, cod_cliente, situacao_orc from orcamento_simples"
                + " where cod_orcamento = 2"));
    }

    @Test
    public void clonarComProdutoQueSaiuDoCadastroNaoGravaPedidoIncompleto() {
        Principal menu = App.principal();
        pedido(menu, "1", "101 2 5", "105 3");
        // Product 105 of order 1 is gone before cloning.
        App.sql("delete from produto where cod_produto = 105");
        ClonarPedido c = clonar(menu);
        OrcamentoSimplesUITest.escrever(c, R.id.editCodCliDestino, "2");
        clonarCom(c, "BOLETO", "30 DIAS");
        assertEquals("NÃO FOI POSSÍVEL CLONAR O PEDIDO", App.mensagem());
        // Only order 1 has items, still its two, and order 2 has none, so no partly copied order
        // is left.
        assertEquals("1|2\n", App.linhas("select count(distinct o.cod_orcamento), count(*) from orcamento_simples o"
                + " join orcamento_simples_itens i on i.cod_orcamento = o.cod_orcamento"));
        assertEquals("0\n", App.linhas("select count(*) from orcamento_simples_itens where cod_orcamento = 2"));
    }

    @Test
    public void clonarSemTiposDePagamentoAcimaDoLimitePedeConfirmacaoEFicaPendente() {
        Principal menu = App.principal();
        pedido(menu, "1", "101 2 5", "105 3");
        // The source order on a term condition (30 DIAS, tipopag P), cloned without payment types.
        App.sql("update orcamento_simples set tipopagto = 'BOL', cod_condpgto = 2");
        // Payment types are off and the complete screen is on.
        App.sql("update parametros_vendas set usatipopagto = 'N'");
        App.sql("update parametros_web_tab set tela_simples = 'N'");
        ClonarPedido c = clonar(menu);
        // Limit 300 with 250 open: the 68,90 order is over it.
        OrcamentoSimplesUITest.escrever(c, R.id.editCodCliDestino, "2");
        OrcamentoSimplesUITest.foco(c, R.id.editCliDestino);
        OrcamentoCompletoUITest.confirmar(ShadowDialog.getLatestDialog());
        // "Clonar" is tapped with no sale form or condition typed, so the saved row keeps the
        // source's BOL and condition 2.
        App.clicar(c, "Clonar");
        assertEquals("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. PEDIDO FICARÁ PENDENTE NO SERVIDOR.\nDESEJA CONTINUAR?",
                App.mensagem());
        // Confirming the warning clones the order as pending (situacao_orc 8).
        App.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("PEDIDO CLONADO COM SUCESSO! NOVO PEDIDO Nº 2", App.mensagem());
        assertEquals("2|2|8|BOL|2\n", App.linhas("select cod_orcamento, cod_cliente, situacao_orc,"
                + " tipopagto, cod_condpgto from orcamento_simples where cod_orcamento = 2"));
    }

    @Test
    public void emailDePedidoDeClienteSemEnderecoAbreOEnvioSemDestinatario() {
        Principal menu = App.principal();
        pedido(menu, "3", "101 2");
        // Client 3's address record is removed.
        App.sql("delete from enderecogeral where cod_endcad1 = 3");
        ConsultaOrcSimples l = lista(menu);
        opcao(l, "1", R.id.radBtnEnviarEmailPed);
        EnviarEmail e = App.proxima(l, EnviarEmail.class);
        Intent envio = shadowOf(e).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // The send intent still opens, with one empty recipient.
        assertEquals("", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void pdfSemDescontoNoTotalNaoRepeteOPercentualDoItemAnterior() throws Exception {
        Principal menu = App.principal();
        pedido(menu, "1", "101 2 5", "105 3");
        // The total flag off, and the second item with a reduced unit price.
        App.sql("update parametros_web_tab set ver_descacrimptot = 'N'");
        App.sql("update orcamento_simples_itens set valorliqunitario_r = 7.2, vltotalitem_iorc_r = 21.6 where cod_produto = 105");
        ConsultaOrcSimples l = lista(menu);
        opcao(l, "1", R.id.radBtnVisualizarPed);
        App.proxima(l, VisualizarPedido.class);
        String texto = PdfTextExtractor.getTextFromPage(new PdfReader(App.DADOS + "/files/pedido.pdf"), 1);
        // The item's line is cut from "105 OLEO" to the first newline after it.
        String item = texto.substring(texto.indexOf("105 OLEO"));
        // The line ends with quantity 3,00, unit 7,20 and total 21,60 (3 × 7,20), with no
        // percentage after the unit, though item 101 before it had 5 off.
        assertEquals("105 OLEO DE SOJA 900ML 7891000100105 UN 3,00 7,20 21,60", item.substring(0, item.indexOf('\n')));
    }
}
