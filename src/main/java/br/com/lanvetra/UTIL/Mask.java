/*
 * insert returns a TextWatcher bound to one field. On every change it strips non-digits and lays
 * the digits into the current pattern from the left, then writes the result back. The static cpf
 * flag is shared by every watcher this class makes.
 */
package br.com.lanvetra.UTIL;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits of an EditText as CPF (###.###.###-##) while cpf is true, else as CNPJ
 * (##.###.###/####-##). cpf is read on each change, so a caller may switch it later.
 */
public class Mask {

    public static boolean cpf;

    public static TextWatcher insert(final EditText ediTxt) {
        return new TextWatcher() {
            // Blocks re-entry, since the setText below fires onTextChanged again.
            boolean isUpdating;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) {
                    return;
                }
                String mask = cpf ? "###.###.###-##" : "##.###.###/####-##";
                String digitos = s.toString().replaceAll("[^0-9]", "");
                StringBuilder texto = new StringBuilder();
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // Stops at the first slot after the digits run out, so no separator trails.
                    // CPF digits 12345 give "123.45" and 123 gives "123". Digits past the
                    // pattern's last slot are dropped.
                    if (i >= digitos.length()) {
                        break;
                    }
                    if (m == '#') {
                        texto.append(digitos.charAt(i));
                        i++;
                    } else {
                        texto.append(m);
                    }
                }
                isUpdating = true;
                ediTxt.setText(texto.toString());
                // setText resets the cursor, so it is moved back to the end.
                ediTxt.setSelection(texto.length());
                isUpdating = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
