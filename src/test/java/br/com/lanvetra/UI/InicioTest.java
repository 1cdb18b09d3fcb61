package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Before
    public void instalacaoNova() {
        App.limpar();
    }

    @Test
    public void bancoVazioMostraEmpresaEConhecerPreencheLoginEmpresa() {
        Activity tela = App.iniciar();
        App.assertTela(IniLoginEmpresa.class, tela);

        App.clicar(tela, "Conhecer (teste)");
        LoginEmpresa login = App.proxima(tela, LoginEmpresa.class);
        assertEquals("02.464.557/0001-09", login.editCnpjLogEmp.getText().toString());
        assertEquals("TESTE", login.editLogProgE.getText().toString());
        Intent receber = shadowOf(login).getNextStartedActivity();
        assertEquals(ReceberDadosServ.class.getName(), receber.getComponent().getClassName());
        assertEquals("02464557000109", receber.getStringExtra("recCnpj"));
    }
}
