/*
 * Robolectric tests of the client form opened from seller 1's menu. They cover a new person and a
 * new company whose address comes from the CEP, the checks that block saving, a zero code, and
 * what editing the bairro does to its stored code. The helpers repeat what a user does: focus
 * moves for fields whose handlers run on leaving, and a pause after a spinner pick. Results are
 * read back from clienteforn joined to enderecogeral through App.linhas.
 */
package br.com.lanvetra.UI;

import static br.com.lanvetra.UI.OrcamentoSimplesUITest.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClienteFornUITest {

    /** Types a CEP and leaves the field, as the user moving on to the number. */
    static void cep(ClienteFornUI t, String cep) {
        t.findViewById(R.id.editCEPCli).requestFocus();
        App.digitar(t, R.id.editCEPCli, cep);
        // Moving focus away from the CEP field triggers the lookup that fills the address fields
        // checked afterwards.
        t.findViewById(R.id.editNumEstabCli).requestFocus();
    }

    /** Picks "Jurídica" in the type spinner; as on a device, its listener runs at the next layout. */
    static void juridica(ClienteFornUI t) {
        ((Spinner) t.findViewById(R.id.spnTipJFCli)).setSelection(1);
        // 100 ms of main-looper time lets the pending selection callback run before the next field
        // is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String gravar(ClienteFornUI t) {
        App.clicar(t, "Gravar");
        // The saved result is read from the dialog, as its message or else its title.
        return App.mensagem();
    }

    static ClienteFornUI novo() {
        // No SQL is run, so the installed data is used as received.
        Principal menu = App.principal();
        App.clicar(menu, "Novo cliente");
        return App.proxima(menu, ClienteFornUI.class);
    }

    @Test
    public void cadastraPessoaEEmpresaComOEnderecoDoCep() {
        ClienteFornUI t = novo();
        App.digitar(t, R.id.editTelefone1Cli, "33335555");
        // A CPF with valid check digits. The first nine, 529982247, weighted 10 down to 2, sum to
        // 295. 295 % 11 = 9 and 11 - 9 = 2, which is the tenth digit.
        App.digitar(t, R.id.editCNPJCPFCli, "52998224725");
        App.digitar(t, R.id.editNomeCli, "PEDRO ALVES");
        cep(t, "01310100");
        // City, area code and state come from the CEP lookup and are not typed.
        assertEquals("AVENIDA PAULISTA|BELA VISTA|SAO PAULO|11|SP", texto(t, R.id.editEnderecoCli) + "|" + texto(t, R.id.editBairroCli)
                + "|" + texto(t, R.id.editMunicipioCli) + "|" + texto(t, R.id.editDDDTel1Cli) + "|" + texto(t, R.id.editUF));
        assertEquals("Cadastrado com Sucesso!", gravar(t));
        // After OK the app starts another blank form, which the next line builds.
        App.responder(AlertDialog.BUTTON_NEUTRAL);

        t = App.proxima(t, ClienteFornUI.class);
        juridica(t);
        App.digitar(t, R.id.editTelefone1Cli, "32221000");
        App.digitar(t, R.id.editCNPJCPFCli, "11444777000161");
        App.digitar(t, R.id.editNomeCli, "MINAS COMERCIO LTDA");
        cep(t, "30130010");
        assertEquals("Cadastrado com Sucesso!", gravar(t));

        // cod_cliente > 5 skips the five clients the install brings. Both rows record seller 1 as
        // owner and creator, with the data from each CEP.
        assertEquals("F|PEDRO ALVES|52998224725|1|ANA SUPERVISORA|SAO PAULO|SP|11|01310100\n"
                + "J|MINAS COMERCIO LTDA|11444777000161|1|ANA SUPERVISORA|BELO HORIZONTE|MG|31|30130010\n",
                App.linhas("select tipofj, razaosocial, cnpjcpf, cod_vendedor, usuarioinc, descric_mun, uf_est, ddd, cep"
                        + " from clienteforn, enderecogeral where cod_cliente = cod_endcad1 and cod_cliente > 5 order by cod_cliente"));
    }

    @Test
    public void dadosFaltandoOuErradosNaoGravam() {
        ClienteFornUI t = novo();
        // Each save attempt reports the first failing check: phone, then name, then document, then
        // city. Fixing one shows the next.
        assertEquals("Telefone não informado!", gravar(t));
        App.digitar(t, R.id.editTelefone1Cli, "33335555");
        assertEquals("Nome não informado!", gravar(t));
        App.digitar(t, R.id.editNomeCli, "FULANO");
        App.digitar(t, R.id.editCNPJCPFCli, "12345678900");
        assertEquals("CPF inválido!", gravar(t));
        juridica(t);
        App.digitar(t, R.id.editCNPJCPFCli, "11444777000160");
        // This number matches the valid CNPJ except for its last check digit, so only the CNPJ
        // check rejects it.
        assertEquals("CNPJ inválido!", gravar(t));
        App.digitar(t, R.id.editCNPJCPFCli, "11444777000161");
        App.digitar(t, R.id.editMunicipioCli, "CIDADE NENHUMA");
        assertEquals("Município inválido!", gravar(t));
        // An unknown city is also cleared from the field.
        assertEquals("", texto(t, R.id.editMunicipioCli));

        cep(t, "99999999");
        // An unknown CEP keeps the typed digits and leaves city and state empty.
        assertEquals("99999999||", texto(t, R.id.editCEPCli) + "|" + texto(t, R.id.editMunicipioCli) + "|" + texto(t, R.id.editUF));

        t.findViewById(R.id.editCNPJCPFCli).requestFocus();
        App.digitar(t, R.id.editCNPJCPFCli, "11222333000181");
        t.findViewById(R.id.editNomeCli).requestFocus();
        // Leaving the document field with an existing client's CNPJ offers to show that client.
        // The positive answer loads it and turns the button into Alterar.
        assertEquals("CLIENTE EXISTENTE! Deseja Visualizar os Dados?", shadowOf(App.dialogo()).getTitle().toString());
        App.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("MERCADO BOA VISTA LTDA|Alterar", texto(t, R.id.editNomeCli) + "|" + texto(t, R.id.btnGravarCli));
        // None of the failed attempts added a row.
        assertEquals("5\n", App.linhas("select count(*) from clienteforn"));
    }

    @Test
    public void codigoZeroNaoFechaATela() {
        ClienteFornUI t = novo();
        t.findViewById(R.id.editCodigoCli).requestFocus();
        App.digitar(t, R.id.editCodigoCli, "0");
        t.findViewById(R.id.editCNPJCPFCli).requestFocus();
        App.digitar(t, R.id.editCNPJCPFCli, "52998224725");
        t.findViewById(R.id.editNomeCli).requestFocus();
        // Code 0 stays in the field and the button stays Gravar, so the form is still a new entry.
        assertEquals("0|Gravar", texto(t, R.id.editCodigoCli) + "|" + texto(t, R.id.btnGravarCli));
    }

    @Test
    public void bairroAlteradoPerdeOCodigoDoAntigo() {
        // Every address starts with bairro code 7.
        Principal menu = App.principal("update enderecogeral set cod_bairro = 7");
        App.clicar(menu, "Clientes");
        ConsultaCliente c = ConsultaClienteTest.buscar(App.proxima(menu, ConsultaCliente.class), "PADARIA");
        App.responder(AlertDialog.BUTTON_POSITIVE);
        ClienteFornUI t = App.proxima(c, ClienteFornUI.class);
        App.digitar(t, R.id.editBairroCli, "CAMBUI");
        App.clicar(t, "Alterar");
        assertEquals("Alterado com sucesso!", App.mensagem());
        App.responder(AlertDialog.BUTTON_NEUTRAL);
        // An edit that keeps the bairro keeps its code.
        c = ConsultaClienteTest.buscar(App.proxima(t, ConsultaCliente.class), "MERCADO");
        App.responder(AlertDialog.BUTTON_POSITIVE);
        t = App.proxima(c, ClienteFornUI.class);
        App.digitar(t, R.id.editTelefone2Cli, "30301111");
        App.clicar(t, "Alterar");
        assertEquals("Alterado com sucesso!", App.mensagem());
        // Client 2's renamed bairro drops to code 0, while client 1, edited without changing the
        // bairro, keeps 7.
        assertEquals("1|7|BELA VISTA\n2|0|CAMBUI\n", App.linhas("select cod_endcad1, cod_bairro, descricao_bai"
                + " from enderecogeral where cod_endcad1 in (1, 2) order by cod_endcad1"));
    }
}
