/*
 * Holds six display strings for one entry of a product listing, all final and set once by the
 * constructor, with a getter for each.
 */
package br.com.lanvetra.POJO;

public class ItemConsultProd {
    private final String textDescrProdList;
    private final String textCodProdList;
    private final String textUndProdList;
    private final String textPrecoProdList;
    private final String textProdLancado;
    private final String textCodRef;

    /**
     * The six String parameters are stored strictly by position, from textDescrProdList to
     * textCodRef, so a swapped pair still compiles. Each value, including textPrecoProdList, is
     * kept as the text given, with no parsing, trimming or null check.
     */
    public ItemConsultProd(String textDescrProdList, String textCodProdList, String textUndProdList,
                           String textPrecoProdList, String textProdLancado, String textCodRef) {
        this.textDescrProdList = textDescrProdList;
        this.textCodProdList = textCodProdList;
        this.textUndProdList = textUndProdList;
        this.textPrecoProdList = textPrecoProdList;
        this.textProdLancado = textProdLancado;
        this.textCodRef = textCodRef;
    }

    public String getTextDescrProdList() {
        return textDescrProdList;
    }

    public String getTextCodProdList() {
        return textCodProdList;
    }

    public String getTextUndProdList() {
        return textUndProdList;
    }

    public String getTextPrecoProdList() {
        return textPrecoProdList;
    }

    public String getTextProdLancado() {
        return textProdLancado;
    }

    public String getTextCodRef() {
        return textCodRef;
    }
}
