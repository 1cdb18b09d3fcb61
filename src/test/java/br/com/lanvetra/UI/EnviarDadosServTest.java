/*
 * Robolectric tests of sending orders: the send screen lists unsent orders, packs them into a zip
 * holding a SQLite database, stores it in the upload folder Servidores.ENVIO, marks them sent and
 * returns to the menu with a result. enviar empties that folder, saves the given orders and opens
 * the screen from the menu. The tests then check the package's contents, the local sent mark, an
 * upload the server refuses, earlier packages in the folder and an empty parameter.
 */
package br.com.lanvetra.UI;

import static br.com.lanvetra.UI.App.linhas;
import static br.com.lanvetra.UI.OrcamentoSimplesUITest.novoPedido;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipInputStream;

import standin.Servidores;

@RunWith(RobolectricTestRunner.class)
public class EnviarDadosServTest {

    /**
     * The package name expected for the seeded seller and company; the earlier-packages test
     * changes only its leading number.
     */
    static final String ZIP = "1PedWebEstLiteANA SUPERVISORA.02464557000109.zip";

    /** The upload home emptied, and the send screen from the menu after the orders entered ("client item,item"). */
    static EnviarDadosServ enviar(Principal menu, String... pedidos) {
        // The folder is emptied first so the package and the file counts seen belong to this test
        // alone.
        for (File f : Servidores.ENVIO.listFiles()) {
            f.delete();
        }
        for (String p : pedidos) {
            // The first character is the client and the text from index 2 is split at commas into
            // items, so "1 101 2 5,105 3" is client 1 with two items; a client here must be one
            // digit.
            novoPedido(menu, p.substring(0, 1), "DINHEIRO", "A VISTA", p.substring(2).split(","));
            OrcamentoSimplesUITest.imprimir(false);
        }
        App.clicar(menu, "Enviar");
        return App.proxima(menu, EnviarDadosServ.class);
    }

    @Test
    public void pedidosEnviadosChegamAoServidorEFicamMarcados() throws Exception {
        Principal menu = App.principal();
        EnviarDadosServ envio = enviar(menu, "1 101 2 5,105 3", "2 102 1");
        // Row 0 holds order 2, and the text joins campo1, campo3 and campo4.
        Map<?, ?> linha = (Map<?, ?>) envio.listEnvPed.getAdapter().getItem(0);
        assertEquals("PADARIA PAO DOURADO LTDA   Pedido: 2   Total: 8,50",
                linha.get("campo1") + "" + linha.get("campo3") + linha.get("campo4"));
        assertEquals(2, envio.listEnvPed.getAdapter().getCount());
        App.clicar(envio, "Enviar");
        assertEquals("Pedido(s) enviado(s) com Sucesso!", App.mensagem());

        File db = File.createTempFile("enviado", ".db");
        // The first entry must be the database; it is copied to a temporary file so App.linhas can
        // query it.
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(new File(Servidores.ENVIO, ZIP).toPath()))) {
            assertEquals("pedwebestlite.db", z.getNextEntry().getName());
            Files.copy(z, db.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Inside the package the orders still carry cvtransnt N, along with their items, their
        // clients and the clients' addresses; locally they are set to S.
        assertEquals("1|1|68.9|N\n2|2|8.5|N\n", linhas(db, "select cod_orcamento, cod_cliente, total_orc, cvtransnt from orcamento_simples"));
        assertEquals("1|101|2\n1|105|3\n2|102|1\n", linhas(db, "select cod_orcamento, cod_produto, qtde_iorc from orcamento_simples_itens"));
        assertEquals("1|MERCADO BOA VISTA LTDA\n2|PADARIA PAO DOURADO LTDA\n", linhas(db, "select cod_cliente, razaosocial from clienteforn"));
        assertEquals("1|1|SAO PAULO\n2|2|CAMPINAS\n", linhas(db, "select cod_endcad1, cod_endcad2, descric_mun from enderecogeral"));
        assertEquals("S\nS\n", linhas("select cvtransnt from orcamento_simples"));
        // Neither the working database nor the zip is left in the app's databases folder.
        assertFalse(new File(App.DADOS, "databases/pedwebestlite.db").exists() || new File(App.DADOS, "databases/" + ZIP).exists());

        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(envio.isFinishing());
        Intent volta = shadowOf(envio).getResultIntent();
        // Closing the message finishes the screen with result code 2 and "N" for both novaVersao
        // and fechaPrograma.
        assertEquals("2 N N", shadowOf(envio).getResultCode() + " " + volta.getStringExtra("novaVersao") + " "
                + volta.getStringExtra("fechaPrograma"));
        // Principal reads it: no new version, the app stays open.
        shadowOf(menu).receiveResult(envio.getIntent(), 2, volta);
        assertFalse(menu.isFinishing());
    }

    @Test
    public void semPedidosAvisaEFechaEEnvioRecusadoDeixaPedidosPendentes() {
        // The server's seller name has a backslash, which the FTP server takes as a folder in the
        // package's name (1PedWebEstLiteANA\SUPERVISORA...): it refuses the store.
        Principal menu = App.principal("update vendedores set nome_ven = 'ANA\\SUPERVISORA' where cod_vendedor = 1");
        EnviarDadosServ envio = enviar(menu);
        assertEquals("Não há pedidos para serem enviados ao Servidor!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(envio.isFinishing());

        // The second run has one order, which the server refuses.
        envio = enviar(menu, "1 101 2");
        App.clicar(envio, "Enviar");
        Dialog progresso = ShadowDialog.getLatestDialog();
        // The main looper is idled until the progress dialog closes, for at most 30 seconds, so a
        // dialog left open fails the asserts instead of hanging the test.
        long fim = System.currentTimeMillis() + 30000;
        while (progresso.isShowing() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Não foi possível enviar pedido(s)!", ShadowToast.getTextOfLatestToast());
        // The refused store leaves cvtransnt N and the folder empty, and the screen stays open.
        assertEquals("N\n", linhas("select cvtransnt from orcamento_simples"));
        assertEquals(0, Servidores.ENVIO.list().length);
        assertFalse(envio.isFinishing());
    }

    @Test
    public void pacotesAnterioresNoServidorNaoSaoSobrescritos() throws Exception {
        EnviarDadosServ envio = enviar(App.principal(), "1 101 2");
        // The seller's ten earlier packages, 1PedWebEstLite... to 10PedWebEstLite...
        String nome = ZIP.substring(1);
        for (int i = 1; i <= 10; i++) {
            Files.write(new File(Servidores.ENVIO, i + nome).toPath(), ("anterior " + i).getBytes());
        }
        App.clicar(envio, "Enviar");
        assertEquals("Pedido(s) enviado(s) com Sucesso!", App.mensagem());
        String sobrescritos = "";
        for (int i = 1; i <= 10; i++) {
            String conteudo = new String(Files.readAllBytes(new File(Servidores.ENVIO, i + nome).toPath()));
            sobrescritos += conteudo.equals("anterior " + i) ? "" : i + " ";
        }
        assertEquals("", sobrescritos);
        // The ten earlier files keep their contents and one file is added, so the new package was
        // stored under a name of its own.
        assertEquals(11, Servidores.ENVIO.list().length);
    }

    @Test
    public void parametroDeAtendimentoVazioEnviaOsPedidos() {
        Principal menu = App.principal("update parametros_web_tab set envialocal_par = null");
        // An empty envialocal_par hides the attendance button, yet sending still works.
        assertEquals(View.GONE, menu.findViewById(R.id.btnAtendimento).getVisibility());
        App.clicar(enviar(menu, "1 101 2"), "Enviar");
        assertEquals("Pedido(s) enviado(s) com Sucesso!", App.mensagem());
        assertEquals("S\n", linhas("select cvtransnt from orcamento_simples"));
    }
}
