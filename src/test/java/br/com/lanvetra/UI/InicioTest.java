/*
 * Drives the app's start and data-receiving screens under Robolectric, from an empty install
 * through the test company's download to the seller's menu. Each test begins with App.limpar and
 * reaches its screen through App helpers: iniciar for the launcher, principal for the menu, and
 * receberEmpresaTeste for the download. It then taps buttons by label and answers dialogs. Results
 * are read back from widgets, started intents, the SQLite database opened through BaseDAO, and the
 * files under the app's data folder.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lanvetra.DAO.BaseDAO;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Runs before every test, so each test starts from the state App.limpar leaves rather than
     * from the previous test's screens.
     */
    @Before
    public void instalacaoNova() {
        App.limpar();
    }

    @Test
    public void bancoVazioMostraEmpresaEConhecerPreencheLoginEmpresa() {
        // With nothing installed, the launcher lands on IniLoginEmpresa.
        Activity tela = App.iniciar();
        App.assertTela(IniLoginEmpresa.class, tela);

        App.clicar(tela, "Conhecer (teste)");
        LoginEmpresa login = App.proxima(tela, LoginEmpresa.class);
        // The CNPJ is shown with its mask, while the intent to ReceberDadosServ below carries the
        // same 14 digits without punctuation in recCnpj.
        assertEquals("02.464.557/0001-09", login.editCnpjLogEmp.getText().toString());
        assertEquals("TESTE", login.editLogProgE.getText().toString());
        Intent receber = shadowOf(login).getNextStartedActivity();
        assertEquals(ReceberDadosServ.class.getName(), receber.getComponent().getClassName());
        assertEquals("02464557000109", receber.getStringExtra("recCnpj"));
    }

    @Test
    public void conhecerRecebeEInstalaAEmpresaEAbreOLoginDoVendedor() {
        ReceberDadosServ receber = App.receberEmpresaTeste();
        assertEquals("Arquivo Recebido com Sucesso!", App.mensagem());
        // Dismissing the success notice with its neutral button leads on to LoginUsuario.
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        App.proxima(receber, LoginUsuario.class);

        SQLiteDatabase db = BaseDAO.abreBanco();
        Cursor c = db.rawQuery("select cnpj_emp, prog_emissao, data_modificacao from empresa", null);
        assertTrue(c.moveToFirst());
        assertEquals("02464557000109", c.getString(0));
        assertEquals("TESTE", c.getString(1));
        // Only the shape of data_modificacao is checked: the literal prefix, then 14 digits, then
        // anything; (?s) lets that tail span line breaks.
        assertTrue(c.getString(2).matches("(?s)213 \\d{14}.*"));
        c.close();
        db.close();
        // Once a company row exists, a fresh start skips IniLoginEmpresa and opens LoginUsuario.
        App.assertTela(LoginUsuario.class, App.iniciar());
    }

    @Test
    public void receberDeNovoNaoTemAtualizacaoEDeixaUmBackupQueSeCompartilha() {
        Principal menu = App.principal();
        App.clicar(menu, "Receber");
        ReceberDadosServ receber = App.proxima(menu, ReceberDadosServ.class);
        // Receiving again right after the install finds nothing newer, and dismissing that notice
        // finishes the screen.
        receber.findViewById(R.id.btnRecebeCliPro).performClick();
        assertEquals("Não Existem Atualizações no Servidor!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(receber.isFinishing());

        App.clicar(menu, "Receber");
        receber = App.proxima(menu, ReceberDadosServ.class);
        // The file list is a dialog; tapping its first row shows a second list whose row 0 is
        // Voltar and row 1 the backup, named lanvetra, then two, two and four digits, then .db.
        receber.findViewById(R.id.btnListarArquivos).performClick();
        shadowOf(App.dialogo()).clickOnItem(0);
        assertEquals("Voltar", App.dialogo().getListView().getAdapter().getItem(0).toString());
        String backup = App.dialogo().getListView().getAdapter().getItem(1).toString();
        assertTrue(backup, backup.matches("lanvetra\\d\\d-\\d\\d-\\d{4}\\.db"));
        shadowOf(App.dialogo()).clickOnItem(1);

        // Tapping the backup starts an intent that wraps the ACTION_SEND in EXTRA_INTENT; the file
        // is offered as a content URI of the app's provider whose path ends in the backup's name.
        Intent enviar = shadowOf(receber).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        Uri arquivo = enviar.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", arquivo.getScheme());
        assertEquals("br.com.lanvetra.UI.provider", arquivo.getAuthority());
        assertTrue(arquivo.getPath().endsWith("/" + backup));
    }

    @Test
    public void pedidoNaoEnviadoRecusaReceber() {
        Principal menu = App.principal();
        // One order left with cvtransnt 'N' for seller 1 is enough to refuse receiving, and the
        // message names that seller.
        App.sql("insert into orcamento_simples (cod_empresa, cod_orcamento, cod_vendedor1, cod_cliente, situacao_orc, cvtransnt) values (1, 1, 1, 1, 1, 'N')");
        App.clicar(menu, "Receber");
        ReceberDadosServ receber = App.proxima(menu, ReceberDadosServ.class);
        receber.findViewById(R.id.btnRecebeCliPro).performClick();
        assertEquals("Existem pedidos que não foram enviados ao servidor!\nVendedor: ANA SUPERVISORA.", App.mensagem());
    }

    @Test
    public void atualizarEstoqueSemServidorAvisaEDeixaOSaldo() {
        // The balance is set to 999 before the menu opens, so reading 999 again after the failed
        // update shows nothing was written; linhas ends each row with a newline.
        Principal menu = App.principal("update produto set saldoest = 999 where cod_produto = 101");
        App.clicar(menu, "Receber");
        ReceberDadosServ receber = App.proxima(menu, ReceberDadosServ.class);
        App.clicar(receber, "Atualizar estoque");
        assertEquals("Não foi possível fazer a atualização! Verifique se existe conexão com a Internet!", App.mensagem());
        assertEquals("999\n", App.linhas("select saldoest from produto where cod_produto = 101"));
    }

    @Test
    public void botaoDaEmpresaTesteExcluiSeuBanco() {
        Principal menu = App.principal();
        App.clicar(menu, "Receber");
        ReceberDadosServ receber = App.proxima(menu, ReceberDadosServ.class);
        // Excluir teste asks for confirmation, and after the positive answer the file at
        // BaseDAO.localBD() no longer exists.
        App.clicar(receber, "Excluir teste");
        App.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Excluído Dados Testes!", App.mensagem());
        assertFalse(new File(BaseDAO.localBD()).exists());
    }

    @Test
    public void excluirBancoFazBackupERemoveOBanco() {
        // This path starts from the launcher's first screen on a cleared install, and deleting
        // still leaves one folder under files/LanveTraEstBackup holding one file.
        Activity ini = App.iniciar();
        App.clicar(ini, "Configurar empresa");
        LoginEmpresa login = App.proxima(ini, LoginEmpresa.class);
        App.clicar(login, "Excluir banco");
        App.responder(AlertDialog.BUTTON_POSITIVE);

        assertFalse(new File(BaseDAO.localBD()).exists());
        String[] meses = new File(App.DADOS, "files/LanveTraEstBackup").list();
        assertEquals(1, meses.length);
        assertEquals(1, new File(App.DADOS, "files/LanveTraEstBackup/" + meses[0]).list().length);
    }

    @Test
    public void cnpjVazioOuErradoFicaNaTela() {
        Activity ini = App.iniciar();
        App.clicar(ini, "Configurar empresa");
        LoginEmpresa login = App.proxima(ini, LoginEmpresa.class);
        // The program field is filled but the CNPJ left empty, so the empty-CNPJ check is what
        // answers.
        App.digitar(login, R.id.editLogProgE, "TESTE");
        App.clicar(login, "Gravar");
        assertEquals("Informe o CNPJ da empresa!", App.mensagem());

        // Same digits as the test company's CNPJ except the last, so the check fails and no next
        // activity is started.
        App.digitar(login, R.id.editLogCnpjEmp, "02464557000108");
        App.clicar(login, "Gravar");
        assertEquals("CNPJ Incorreto!", App.mensagem());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void parametrosIlegiveisNaoRecebemEFecham() {
        // With busca_estoque nulled before the menu opens, ReceberDadosServ reports the failure as
        // soon as it opens, with no button tapped.
        Principal menu = App.principal("update parametros_web_tab set busca_estoque = null");
        App.clicar(menu, "Receber");
        ReceberDadosServ receber = App.proxima(menu, ReceberDadosServ.class);
        assertEquals("Não foi Possível Receber os Dados!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(receber.isFinishing());
    }
}
