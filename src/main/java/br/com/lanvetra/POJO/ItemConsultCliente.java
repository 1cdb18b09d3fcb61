/*
 * Holds the ten display strings for one entry of a client listing, all fixed at construction and
 * exposed only through getters. An instance cannot change after creation, so updating an entry
 * means building a new object.
 */
package br.com.lanvetra.POJO;

public class ItemConsultCliente {
    /**
     * Each final field is assigned once in the constructor; a null argument is stored as given and
     * later returned as null.
     */
    private final String textListCodNome;
    private final String textListFantasia;
    private final String textListCnpjCpf;
    private final String textListDDD;
    private final String textListTelefone1;
    private final String textListSituacao;
    private final String textListMunicipio;
    private final String textListBairro;
    private final String textListEndereco;
    private final String textListComplemento;

    /**
     * All ten parameters are Strings, so swapping two arguments still compiles while putting
     * values into the wrong fields. Values land in fields strictly by position. The order here
     * (Municipio, Bairro, Endereco, Complemento) differs from the order of the getters below, and
     * only the constructor order counts.
     */
    public ItemConsultCliente(String textListCodNome, String textListFantasia, String textListCnpjCpf,
                              String textListDDD, String textListTelefone1, String textListSituacao,
                              String textListMunicipio, String textListBairro, String textListEndereco,
                              String textListComplemento) {
        this.textListCodNome = textListCodNome;
        this.textListFantasia = textListFantasia;
        this.textListCnpjCpf = textListCnpjCpf;
        this.textListDDD = textListDDD;
        this.textListTelefone1 = textListTelefone1;
        this.textListSituacao = textListSituacao;
        this.textListMunicipio = textListMunicipio;
        this.textListBairro = textListBairro;
        this.textListEndereco = textListEndereco;
        this.textListComplemento = textListComplemento;
    }

    public String getTextListCodNome() {
        return textListCodNome;
    }

    public String getTextListFantasia() {
        return textListFantasia;
    }

    public String getTextListCnpjCpf() {
        return textListCnpjCpf;
    }

    public String getTextListDDD() {
        return textListDDD;
    }

    public String getTextListTelefone1() {
        return textListTelefone1;
    }

    public String getTextListSituacao() {
        return textListSituacao;
    }

    public String getTextListEndereco() {
        return textListEndereco;
    }

    public String getTextListMunicipio() {
        return textListMunicipio;
    }

    public String getTextListBairro() {
        return textListBairro;
    }

    public String getTextListComplemento() {
        return textListComplemento;
    }
}
