/*
 * Checks the utility classes on their own, without any screen. It covers CPF and CNPJ check-digit
 * validation, the input mask that formats either number, accent removal, and location reading from
 * the platform location manager under Robolectric.
 */
package br.com.lanvetra.UTIL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void cnpjECpfPelosDigitosVerificadores() {
        // By the standard mod-11 rule a changed last digit fails, and so does a 13-digit CNPJ.
        assertTrue(ValidarCnpjCpf.isValidCNPJ("02464557000109"));
        assertFalse(ValidarCnpjCpf.isValidCNPJ("02464557000108"));
        assertFalse(ValidarCnpjCpf.isValidCNPJ("11111111111111"));
        assertFalse(ValidarCnpjCpf.isValidCNPJ("0246455700010"));
        // Worked example: over 529982247 with weights 10 down to 2 the sum is 295, and 295 mod 11
        // = 9, so the first check digit is 11 - 9 = 2. The second one, over 5299822472 with
        // weights 11 down to 2, gives 347 mod 11 = 6 and 11 - 6 = 5.
        assertTrue(ValidarCnpjCpf.isValidCPF("52998224725"));
        assertFalse(ValidarCnpjCpf.isValidCPF("52998224726"));
        assertFalse(ValidarCnpjCpf.isValidCPF("5299822472"));
    }

    @Test
    public void mascaraDeCpfECnpjSegueOTipo() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        Mask.cpf = true;
        edit.addTextChangedListener(Mask.insert(edit));
        edit.setText("52998224725");
        assertEquals("529.982.247-25", edit.getText().toString());
        // The same watcher formats the next text as CNPJ once the static flag is cleared, so the
        // mask kind is read from Mask.cpf at each change.
        Mask.cpf = false;
        edit.setText("02464557000109");
        assertEquals("02.464.557/0001-09", edit.getText().toString());
    }

    @Test
    public void acentosECedilhaSaem() {
        assertEquals("Sao Joao Acai Pecas", RemoveAcento.semAcento("São João Açaí Peças"));
        // Empty input stays empty.
        assertEquals("", RemoveAcento.semAcento(""));
    }

    @Test
    public void posicaoDoGerenciadorDeLocalizacao() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowLocationManager gerenciador = Shadows.shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE));
        gerenciador.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gerenciador.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both GPS and network providers off, no location can be had.
        assertFalse(new BuscaLocalidade(ctx).canGetLocation());

        gerenciador.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-23.55);
        local.setLongitude(-46.63);
        // BuscaLocalidade is built after the last GPS fix is set, so the fix is known when the
        // object is created; coordinates are compared within 1e-9.
        gerenciador.setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
        BuscaLocalidade gps = new BuscaLocalidade(ctx);
        assertTrue(gps.canGetLocation());
        assertEquals(-23.55, gps.getLatitude(), 1e-9);
        assertEquals(-46.63, gps.getLongitude(), 1e-9);
    }
}
