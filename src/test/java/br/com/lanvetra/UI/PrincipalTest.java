/*
 * Drives the main menu screen through the App helper. The first test checks that the service
 * button starts hidden and that each menu button opens its own screen. It also checks that
 * "Pedido" first shows the flexible values and that a confirmed "Sair" finishes the menu. The
 * second test changes the company row's modification date before the menu opens and expects the
 * update warning.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    @Test
    public void cadaBotaoDoMenuAbreSuaTela() {
        Principal menu = App.principal();
        assertEquals(View.GONE, menu.findViewById(R.id.btnAtendimento).getVisibility());
        // Pairs of button text and the activity class that button must start. All of them are
        // clicked on the same menu instance, one after another.
        Object[][] botoes = {{"Produtos", ConsultaProduto.class}, {"Novo cliente", ClienteFornUI.class},
                {"Clientes", ConsultaCliente.class}, {"Pedidos", ConsultaOrcSimples.class},
                {"Receber", ReceberDadosServ.class}, {"Enviar", EnviarDadosServ.class},
                {"Relatórios", Relatorios.class}};
        for (Object[] botao : botoes) {
            App.clicar(menu, (String) botao[0]);
            // The cast is unchecked but holds, since every second element above is an Activity
            // class. The activity that App.proxima returns after the click must be of the paired
            // class.
            App.assertTela((Class<? extends Activity>) botao[1], App.proxima(menu, Activity.class));
        }

        App.clicar(menu, "Pedido");
        // "Pedido" does not open its screen at once: it first shows the allowed and used flexible
        // value. Only the neutral answer leads to OrcamentoSimplesUI.
        assertEquals("Valor flexível permitido: 500,00\nValor flexível utilizado: 0,00", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        App.assertTela(OrcamentoSimplesUI.class, App.proxima(menu, Activity.class));

        App.clicar(menu, "Sair");
        App.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, menu.isFinishing());
    }

    @Test
    public void arquivoMaisNovoNoServidorAvisaAtualizacao() {
        // The SQL runs before the menu is built. With this stored date the menu expects newer
        // files on the server and shows the warning at once, without any click.
        App.principal("update empresa set data_modificacao = '213 20200101000000'");
        assertEquals("Existem atualizações no servidor Vendatec para serem baixadas!", App.mensagem());
    }
}
