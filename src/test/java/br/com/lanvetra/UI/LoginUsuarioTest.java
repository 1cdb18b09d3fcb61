/*
 * Checks the seller login against the installed test company. A right code and password open
 * Principal with the seller's and company's data as extras and on screen. A wrong password or an
 * expired seller leaves the login open with a message.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginUsuarioTest {

    @Test
    public void senhaCertaAbreOMenuDoVendedor() {
        App.instalar();
        LoginUsuario login = App.loginUsuario();
        assertEquals("EMPRESA TESTE", ((TextView) login.findViewById(R.id.textLogEmpresa)).getText().toString());
        // App.entrar signs in with seller code 1 and password 1111, and the menu gets codVend as
        // the typed code.
        Principal menu = App.entrar(login, "1", "1111");

        Intent extras = menu.getIntent();
        assertEquals("ANA SUPERVISORA", extras.getStringExtra("usuario"));
        assertEquals("EMPRESA TESTE", extras.getStringExtra("fantasia"));
        assertEquals("02464557000109", extras.getStringExtra("cnpjEmp"));
        assertEquals("1", extras.getStringExtra("codVend"));
        assertEquals("ANA SUPERVISORA", ((TextView) menu.findViewById(R.id.textUsuarioLogado)).getText().toString());
        assertEquals("EMPRESA TESTE", ((TextView) menu.findViewById(R.id.textEmpresa)).getText().toString());
    }

    @Test
    public void senhaErradaEVendedorExpiradoFicamNoLogin() {
        App.instalar();
        LoginUsuario login = App.loginUsuario();
        // The user field holds the seller's name here and seller code 3 below, each answered with
        // its own refusal.
        App.digitar(login, R.id.editLogUsuario, "ANA SUPERVISORA");
        App.digitar(login, R.id.editLogSenha, "9999");
        App.clicar(login, "Entrar");
        assertEquals("Vendedor ou senha incorretos!", App.mensagem());

        App.digitar(login, R.id.editLogUsuario, "3");
        App.digitar(login, R.id.editLogSenha, "3333");
        App.clicar(login, "Entrar");
        assertEquals("Acesso do vendedor expirado!", App.mensagem());
        // Neither refusal starts an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
