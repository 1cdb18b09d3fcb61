/*
 * Holds the nine display strings for one entry of an order listing, all received through the
 * constructor. Eight fields are final. textCodPedList alone can be replaced later through its
 * setter, so it is the only value that may differ from what the constructor received.
 */
package br.com.lanvetra.POJO;

public class ItemConsultPed {
    private final String textDescrCliPedList;
    private final String textCnpjCpfPedList;
    private final String textPedEnvList;
    /**
     * Not final, unlike its neighbours, since setTextCodPedList reassigns it after construction,
     * and getTextCodPedList returns the latest value.
     */
    private String textCodPedList;
    private final String textDataPedList;
    private final String textTotPedList;
    private final String textSitPedList;
    private final String textVendPedList;
    private final String textTipVendaList;

    /**
     * The parameters are all Strings taken in this positional order, so a swapped pair compiles
     * and silently stores values in the wrong fields. Null arguments are stored as given.
     */
    public ItemConsultPed(String textDescrCliPedList, String textCnpjCpfPedList, String textPedEnvList,
                          String textCodPedList, String textDataPedList, String textTotPedList,
                          String textSitPedList, String textVendPedList, String textTipVendaList) {
        this.textDescrCliPedList = textDescrCliPedList;
        this.textCnpjCpfPedList = textCnpjCpfPedList;
        this.textPedEnvList = textPedEnvList;
        this.textCodPedList = textCodPedList;
        this.textDataPedList = textDataPedList;
        this.textTotPedList = textTotPedList;
        this.textSitPedList = textSitPedList;
        this.textVendPedList = textVendPedList;
        this.textTipVendaList = textTipVendaList;
    }

    public String getTextDescrCliPedList() {
        return textDescrCliPedList;
    }

    public String getTextCnpjCpfPedList() {
        return textCnpjCpfPedList;
    }

    public String getTextPedEnvList() {
        return textPedEnvList;
    }

    public String getTextCodPedList() {
        return textCodPedList;
    }

    public void setTextCodPedList(String textCodPedList) {
        this.textCodPedList = textCodPedList;
    }

    public String getTextDataPedList() {
        return textDataPedList;
    }

    public String getTextTotPedList() {
        return textTotPedList;
    }

    public String getTextSitPedList() {
        return textSitPedList;
    }

    public String getTextVendPedList() {
        return textVendPedList;
    }

    public String getTextTipVendaList() {
        return textTipVendaList;
    }
}
