package br.com.lanvetra.UTIL;

import java.text.Normalizer;

/**
 * Turns accented letters and the cedilla into plain letters.
 */
public class RemoveAcento {

    public static String semAcento(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
