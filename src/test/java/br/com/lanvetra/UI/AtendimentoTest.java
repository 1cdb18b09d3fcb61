/*
 * Robolectric tests of the visit flow, run from seller 1's menu with the server's visit parameter
 * set. They open a visit for a client, place an order, close the visit, and check the rows this
 * leaves in localidade. posicao feeds a new fix before each stage, and each stage's coordinates
 * are expected in their own columns. Screens are chained through App, so each step builds the next
 * activity from the intent the previous one started.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AtendimentoTest {

    /** The server's parameter that turns visits on. */
    static final String VISITAS = "update parametros_web_tab set envialocal_par = 'S'";

    /** Sets the device's position in Robolectric's location manager. */
    private static void posicao(Context ctx, double lat, double lon) {
        // A GPS fix is used because the app tries that provider first.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The shadow LocationManager stores this fix as the one the app reads next.
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** The visit screen from the menu's visit button. */
    private static Atendimento atendimento(Principal menu) {
        menu.findViewById(R.id.btnAtendimento).performClick();
        return App.proxima(menu, Atendimento.class);
    }

    /** Opens a visit from the menu for the client found by name, and answers "Atendimento Aberto!". */
    private static void abrir(Principal menu, String cliente) {
        Atendimento a = atendimento(menu);
        App.clicar(a, "Abrir Atendimento");
        // Taps the first row found for the name.
        ConsultaClienteTest.buscar(App.proxima(a, ConsultaCliente.class), cliente);
        // The confirmation offers only a neutral button.
        App.responder(AlertDialog.BUTTON_NEUTRAL);
    }

    private static String info(Atendimento a) {
        return ((TextView) a.findViewById(R.id.textInfoAtend)).getText().toString();
    }

    @Test
    public void visitaAbertaComPedidoEFechadaFicaNaLocalidade() {
        Principal menu = App.principal(VISITAS);
        // This fix is set before the visit opens, so it is the one expected in lat_inicio and
        // long_inicio.
        posicao(menu, -23.5613, -46.6565);
        abrir(menu, "JOSE");
        assertEquals("Atendimento aberto: JOSE DA SILVA", info(atendimento(menu)));

        // This second fix, set before the order, is expected in the lat_pedido and long_pedido
        // columns.
        posicao(menu, -23.5600, -46.6500);
        OrcamentoSimplesUITest.novoPedido(menu, "3", "DINHEIRO", "A VISTA", "101 2");
        OrcamentoSimplesUITest.imprimir(false);
        // Order 1 for client 3 is the number the visit row later records as num_pedido.
        assertEquals("1|3\n", App.linhas("select cod_orcamento, cod_cliente from orcamento_simples"));

        posicao(menu, -23.5500, -46.6400);
        Atendimento a = atendimento(menu);
        App.clicar(a, "Finalizar Atendimento");
        assertEquals("Atendimento finalizado com sucesso!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(a.isFinishing());
        String hoje = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The expected row holds the three fixes in stage order and order 1. Then come two boolean
        // results: both dates are today in dd-MM-yyyy, and the end time is not before the start.
        // -23.5600 reads back as -23.56 because trailing zeros are not kept.
        assertEquals("3|-23.5613|-46.6565|-23.56|-46.65|1|-23.55|-46.64|1|1\n", App.linhas(
                "select cod_cliente, lat_inicio, long_inicio, lat_pedido, long_pedido, num_pedido, lat_final, long_final,"
                        + " data_inicio = '" + hoje + "' and data_final = '" + hoje + "', hora_final >= hora_inicio from localidade"));
        // After the visit is finished, a new visit screen from the menu shows none open.
        assertEquals("Nenhum atendimento aberto", info(atendimento(menu)));
    }

    @Test
    public void fecharSemPedidoPerguntaENaoDeixaAberto() {
        Principal menu = App.principal(VISITAS);
        abrir(menu, "MERCADO");
        Atendimento a = atendimento(menu);
        App.clicar(a, "Finalizar Atendimento");
        assertEquals("O atendimento atual não possui pedido. Deseja realmente finalizar?", shadowOf(App.dialogo()).getTitle());
        // The negative answer closes the screen but leaves the visit open: data_final is null and
        // num_pedido is 0.
        App.responder(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertEquals("null|0\n", App.linhas("select data_final, num_pedido from localidade"));

        App.clicar(atendimento(menu), "Finalizar Atendimento");
        // The positive answer confirms closing a visit that has no order.
        App.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Atendimento finalizado com sucesso!", App.mensagem());
        assertEquals("1\n", App.linhas("select count(*) from localidade where data_final is not null"));
    }

    @Test
    public void semGpsPedeAtivarESemConexaoNaoConsulta() {
        Principal menu = App.principal(VISITAS);
        // With GPS disabled, opening the visit screen asks for it to be turned on.
        shadowOf((LocationManager) menu.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Atendimento a = atendimento(menu);
        assertEquals("Ative GPS!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        // The neutral answer leads to the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        App.clicar(a, "Consultar");
        Dialog tipo = ShadowDialog.getLatestDialog();
        // Choosing the option for all visits passes tipoCA "T" to the history screen.
        tipo.findViewById(R.id.radBtnConsTodos).performClick();
        tipo.findViewById(R.id.btnConfirmaConsAtend).performClick();
        ConsultaAtendimento c = App.proxima(a, ConsultaAtendimento.class);
        assertEquals("T", c.getIntent().getStringExtra("tipoCA"));

        // Without a network the button says so and the history is not opened.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        App.clicar(a, "Consultar");
        assertEquals("Verifique a conexão com a internet!", App.mensagem());
    }
}
