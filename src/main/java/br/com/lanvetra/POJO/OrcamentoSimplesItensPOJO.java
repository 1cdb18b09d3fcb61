/*
 * Holds one line-item record with twenty-four fields: five long codes, seven public strings and
 * twelve private doubles. It has the same codes and amounts as the send item class plus four
 * further descriptive strings and a discount-type string. Each field has a getter. The four extra
 * descriptive strings have no setter and are written by assigning the public field. Implements
 * Serializable, so all fields travel with the object.
 */
package br.com.lanvetra.POJO;

import java.io.Serializable;

public class OrcamentoSimplesItensPOJO implements Serializable {
    /**
     * Kept at 1L so instances serialized earlier still read back after compatible field additions.
     */
    private static final long serialVersionUID = 1L;

    private long cod_empresaOrcI;
    private long cod_orcamentoI;
    private long seqOrcI;
    private long cod_produtoOrcI;
    private long cod_tabelaI;
    /**
     * These strings are public, so any caller can replace them without going through a setter.
     * Each getter returns whatever was last assigned, null by default.
     */
    public String cod_produtoInfoOrcI;
    public String descrExtra1OrcI;
    public String descrExtra2OrcI;
    public String descrExtra3OrcI;
    public String descrExtra4OrcI;
    public String descrExtra5OrcI;
    /**
     * Discount type is stored apart from percDescOrcI and vlrDescAcreOrcI. Nothing here applies it
     * to those amounts.
     */
    public String tipoDescOrcI;
    private double qtdeOrcI;
    /**
     * Capitalised field. The setter below assigns it without this because the parameter name
     * differs in case.
     */
    private double VlrUnitOrcI;
    private double percDescOrcI;
    private double vlrDescAcreOrcI;
    private double vlrLiqUnitOrcI;
    /**
     * Totals are stored, not computed. Quantity 4 at unit 5 leaves vlrTotalItemOrcI at 0.0 until
     * set to 20 or any other value.
     */
    private double vlrTotalItemOrcI;
    private double vlrTotalBrutoOrcI;
    private double valorAcrescOrcI;
    private double valorDescOrcI;
    private double vlLiqUnitROrcI;
    private double vlTotalItemROrcI;
    private double vlFlexivelOrcI;

    public long getCod_empresaOrcI() { return cod_empresaOrcI; }
    public void setCod_empresaOrcI(long cod_empresaOrcI) { this.cod_empresaOrcI = cod_empresaOrcI; }

    public long getCod_orcamentoI() { return cod_orcamentoI; }
    public void setCod_orcamentoI(long cod_orcamentoI) { this.cod_orcamentoI = cod_orcamentoI; }

    public long getSeqOrcI() { return seqOrcI; }
    public void setSeqOrcI(long seqOrcI) { this.seqOrcI = seqOrcI; }

    public long getCod_produtoOrcI() { return cod_produtoOrcI; }
    public void setCod_produtoOrcI(long cod_produtoOrcI) { this.cod_produtoOrcI = cod_produtoOrcI; }

    public long getCod_tabelaI() { return cod_tabelaI; }
    public void setCod_tabelaI(long cod_tabelaI) { this.cod_tabelaI = cod_tabelaI; }

    public String getCod_produtoInfoOrcI() { return cod_produtoInfoOrcI; }
    public void setCod_produtoInfoOrcI(String cod_produtoInfoOrcI) { this.cod_produtoInfoOrcI = cod_produtoInfoOrcI; }

    public String getDescrExtra1OrcI() { return descrExtra1OrcI; }
    public void setDescrExtra1OrcI(String descrExtra1OrcI) { this.descrExtra1OrcI = descrExtra1OrcI; }

    /**
     * Getter only. The public field is assigned directly to give it a value.
     */
    public String getDescrExtra2OrcI() { return descrExtra2OrcI;  }

    public String getDescrExtra3OrcI() {  return descrExtra3OrcI; }

    public String getDescrExtra4OrcI() { return descrExtra4OrcI;  }

    /**
     * Returns null unless a caller has assigned the public field.
     */
    public String getDescrExtra5OrcI() { return descrExtra5OrcI; }

    public String getTipoDescOrcI() { return tipoDescOrcI; }
    public void setTipoDescOrcI(String tipoDescOrcI) { this.tipoDescOrcI = tipoDescOrcI; }

    public double getQtdeOrcI() { return qtdeOrcI; }
    public void setQtdeOrcI(double qtdeOrcI) { this.qtdeOrcI = qtdeOrcI; }

    public double getVlrUnitOrcI() { return VlrUnitOrcI; }
    /**
     * Case differs between the parameter and the field, so no this qualifier is needed.
     */
    public void setVlrUnitOrcI(double vlrUnitOrcI) { VlrUnitOrcI = vlrUnitOrcI; }

    public double getPercDescOrcI() { return percDescOrcI; }
    public void setPercDescOrcI(double percDescOrcI) { this.percDescOrcI = percDescOrcI; }

    public double getVlrDescAcreOrcI() { return vlrDescAcreOrcI; }
    public void setVlrDescAcreOrcI(double vlrDescAcreOrcI) { this.vlrDescAcreOrcI = vlrDescAcreOrcI; }

    public double getVlrLiqUnitOrcI() { return vlrLiqUnitOrcI; }
    public void setVlrLiqUnitOrcI(double vlrLiqUnitOrcI) { this.vlrLiqUnitOrcI = vlrLiqUnitOrcI; }

    public double getVlrTotalItemOrcI() { return vlrTotalItemOrcI; }
    public void setVlrTotalItemOrcI(double vlrTotalItemOrcI) { this.vlrTotalItemOrcI = vlrTotalItemOrcI; }

    public double getVlrTotalBrutoOrcI() { return vlrTotalBrutoOrcI; }
    public void setVlrTotalBrutoOrcI(double vlrTotalBrutoOrcI) { this.vlrTotalBrutoOrcI = vlrTotalBrutoOrcI; }

    public double getValorAcrescOrcI() {return valorAcrescOrcI;}
    public void setValorAcrescOrcI(double valorAcrescOrcI) {this.valorAcrescOrcI = valorAcrescOrcI;}

    public double getValorDescOrcI() {return valorDescOrcI;}
    public void setValorDescOrcI(double valorDescOrcI) {this.valorDescOrcI = valorDescOrcI;}

    /**
     * The R-suffixed values live in their own fields and are never filled from vlrLiqUnitOrcI or
     * vlrTotalItemOrcI.
     */
    public double getVlLiqUnitROrcI() {return vlLiqUnitROrcI;}
    public void setVlLiqUnitROrcI(double vlLiqUnitROrcI) {this.vlLiqUnitROrcI = vlLiqUnitROrcI;}

    public double getVlTotalItemROrcI() {return vlTotalItemROrcI;}
    public void setVlTotalItemROrcI(double vlTotalItemROrcI) {this.vlTotalItemROrcI = vlTotalItemROrcI;}

    public double getVlFlexivelOrcI() { return vlFlexivelOrcI; }
    public void setVlFlexivelOrcI(double vlFlexivelOrcI) { this.vlFlexivelOrcI = vlFlexivelOrcI; }
}
