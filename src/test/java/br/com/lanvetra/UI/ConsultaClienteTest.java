/*
 * Robolectric tests of the client search screen. Filters by name, code, city and visit day narrow
 * the list, and a tap either edits a client or, when a caller asks for a choice, returns the
 * client or opens a visit. lista and buscar have the shadow build the ListView's row views before
 * reading or tapping them.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsultaClienteTest {

    /** The "code | name" line of each row the list shows. */
    static String lista(ConsultaCliente c) {
        ListView l = c.findViewById(R.id.listCliente);
        // Creates the row views, so the child count equals the rows the adapter holds.
        shadowOf(l).populateItems();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getChildCount(); i++) {
            b.append(((TextView) l.getChildAt(i).findViewById(R.id.textListCodNome)).getText()).append(';');
        }
        return b.toString();
    }

    static ConsultaCliente buscar(ConsultaCliente c, String nome) {
        App.digitar(c, R.id.editListCliente, nome);
        ListView l = c.findViewById(R.id.listCliente);
        shadowOf(l).populateItems();
        // Only the first row is tapped, so the name given must put the intended client first.
        shadowOf(l).performItemClick(0);
        return c;
    }

    @Test
    public void buscaPorNomeCodigoMunicipioEDiaEToqueEdita() {
        Principal menu = App.principal();
        App.clicar(menu, "Clientes");
        ConsultaCliente c = App.proxima(menu, ConsultaCliente.class);
        App.digitar(c, R.id.editListCliente, "DA");
        // "DA" matches anywhere in the name, including "LTDA", and the rows come back ordered by
        // name.
        assertEquals("3 | JOSE DA SILVA;1 | MERCADO BOA VISTA LTDA;2 | PADARIA PAO DOURADO LTDA;", lista(c));
        // The name is cleared first so that only the code filter applies.
        App.digitar(c, R.id.editListCliente, "");
        App.digitar(c, R.id.editCodCliente, "3");
        assertEquals("3 | JOSE DA SILVA;", lista(c));
        App.digitar(c, R.id.editCodCliente, "");
        App.digitar(c, R.id.editFiltroMunicipio, "CAMPINAS");
        // The city filter applies when Pesquisar is pressed.
        App.clicar(c, "Pesquisar");
        assertEquals("5 | MARIA OLIVEIRA;2 | PADARIA PAO DOURADO LTDA;", lista(c));
        App.digitar(c, R.id.editFiltroMunicipio, "");
        App.clicar(c, "Dia");
        Dialog dia = ShadowDialog.getLatestDialog();
        // Of the installed clients, only client 2 is listed for Wednesday.
        dia.findViewById(R.id.radBtnQuarta).performClick();
        dia.findViewById(R.id.btnOkOptionsCli).performClick();
        assertEquals("2 | PADARIA PAO DOURADO LTDA;", lista(c));

        buscar(c, "PADARIA");
        assertEquals("Deseja Editar o Cliente?", shadowOf(App.dialogo()).getTitle().toString());
        App.responder(AlertDialog.BUTTON_POSITIVE);
        ClienteFornUI t = App.proxima(c, ClienteFornUI.class);
        // The stored 14 digits come back through the CNPJ pattern ##.###.###/####-##.
        assertEquals("44.555.666/0001-81", OrcamentoSimplesUITest.texto(t, R.id.editCNPJCPFCli));
        App.digitar(t, R.id.editTelefone2Cli, "30301111");
        App.clicar(t, "Alterar");
        assertEquals("Alterado com sucesso!", App.mensagem());
        // The edit keeps SISTEMA as creator and records the seller as the one who changed it.
        assertEquals("PADARIA PAO DOURADO LTDA|SISTEMA|ANA SUPERVISORA|2|30301111|CAMPINAS\n",
                App.linhas("select razaosocial, usuarioinc, usuarioalt, cod_rota, fone2, descric_mun"
                        + " from clienteforn, enderecogeral where cod_cliente = cod_endcad1 and cod_cliente = 2"));
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        // After OK the search reopens with the seller's name passed on.
        assertEquals("ANA SUPERVISORA", App.proxima(t, ConsultaCliente.class).getIntent().getStringExtra("usuarioA"));
    }

    @Test
    public void toqueEscolheParaOPedidoOuAbreVisita() {
        Principal menu = App.principal(AtendimentoTest.VISITAS);
        // With testeClick set, a tap returns the chosen client to the caller instead of offering
        // an edit.
        Intent pedido = new Intent(menu, ConsultaCliente.class).putExtra("usuarioA", "ANA SUPERVISORA")
                .putExtra("codVendA", "1").putExtra("testeClick", "teste");
        ConsultaCliente c = buscar(Robolectric.buildActivity(ConsultaCliente.class, pedido).setup().get(), "OLIVEIRA");
        // The result code is 3, and the client's code, name, trade name and status come back as
        // extras.
        assertEquals(3, shadowOf(c).getResultCode());
        Intent r = shadowOf(c).getResultIntent();
        assertEquals("5|MARIA OLIVEIRA|MARIA OLIVEIRA|Ativo", r.getStringExtra("codigoCli") + "|" + r.getStringExtra("cliente")
                + "|" + r.getStringExtra("fantasia") + "|" + r.getStringExtra("situacao"));

        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-23.5613);
        aqui.setLongitude(-46.6565);
        // This fix is the one the visit row is expected to record as its start.
        shadowOf((LocationManager) menu.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        menu.findViewById(R.id.btnAtendimento).performClick();
        Atendimento atendimento = App.proxima(menu, Atendimento.class);
        App.clicar(atendimento, "Abrir Atendimento");
        buscar(App.proxima(atendimento, ConsultaCliente.class), "JOSE");
        // Choosing a client from the visit screen opens the visit without an edit prompt.
        assertEquals("Atendimento Aberto!", App.mensagem());
        // The row carries the company's CNPJ, seller 1, client 3 with its CPF and name, and the
        // simulated start position.
        assertEquals("02464557000109|1|3|12345678909|JOSE DA SILVA|-23.5613|-46.6565\n", App.linhas(
                "select cnpj_emp, cod_vendedor, cod_cliente, cnpj_cli, razao_cli, lat_inicio, long_inicio from localidade"));
    }
}
