package br.com.lanvetra.UTIL;

/**
 * Checks CPF and CNPJ numbers (digits only) by their two check digits.
 */
public class ValidarCnpjCpf {

    public static boolean isValidCPF(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
            return false;
        }
        return digito(cpf, 9, false) == cpf.charAt(9) - '0' && digito(cpf, 10, false) == cpf.charAt(10) - '0';
    }

    public static boolean isValidCNPJ(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || cnpj.matches("(\\d)\\1{13}")) {
            return false;
        }
        return digito(cnpj, 12, true) == cnpj.charAt(12) - '0' && digito(cnpj, 13, true) == cnpj.charAt(13) - '0';
    }

    // Check digit of the first tamanho digits: CPF weights run down to 2, CNPJ weights cycle 2 to 9
    // from the right.
    private static int digito(String num, int tamanho, boolean cnpj) {
        int soma = 0;
        for (int i = 0; i < tamanho; i++) {
            int peso = cnpj ? 2 + (tamanho - 1 - i) % 8 : tamanho + 1 - i;
            soma += (num.charAt(i) - '0') * peso;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
