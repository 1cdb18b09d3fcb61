/*
 * Holds one header record of twenty fields: seven private longs, five private doubles and eight
 * public strings. Most fields have a getter and setter pair storing values unchanged.
 * horaAlteradoOrcS and numeroTransOrcS have only getters, so they receive values by direct
 * assignment to their public fields. Implements Serializable, and fields left unset default to 0,
 * 0.0 or null.
 */
package br.com.lanvetra.POJO;

import java.io.Serializable;

public class OrcamentoSimplesPOJO implements Serializable {
    /**
     * The explicit UID keeps streams readable across compatible changes. Retyping or removing a
     * field breaks older data.
     */
    private static final long serialVersionUID = 1L;

    private long cod_empresaOrcS;
    private long cod_orcamentoS;
    private long cod_vendedor1OrcS;
    private long cod_clienteOrcS;
    private long cod_condPgtoOrcS;
    private long seqEnderecoOrcS;
    /**
     * Public strings can be changed either through their setters or directly. Both paths write the
     * same field the getter returns.
     */
    public String dataOrcS;
    public String situacaoOrcS;
    public String horaCriadoOrcS;
    public String horaAlteradoOrcS;
    public String tipoPagtoOrcS;
    public String observ1OrcS;
    /**
     * Discount and increase values and percentages are independent. A 5 percent increase on a 100
     * total does not set vlrAcrecimoOrcS to 5 unless a caller does.
     */
    private double totalOrcS;
    private double vlrDescontoOrcS;
    private double percDescontoOrcS;
    private double vlrAcrecimoOrcS;
    private double percAcrecimoOrcS;
    /**
     * A long defaulting to 0 when unset.
     */
    private long tipoVendaOrcS;
    public String cvTransNTOrcS;
    public String numeroTransOrcS;

    public long getCod_empresaOrcS() { return cod_empresaOrcS; }
    public void setCod_empresaOrcS(long cod_empresaOrcS) { this.cod_empresaOrcS = cod_empresaOrcS; }

    public long getCod_orcamentoS() { return cod_orcamentoS; }
    public void setCod_orcamentoS(long cod_orcamentoS) { this.cod_orcamentoS = cod_orcamentoS; }

    public long getCod_vendedor1OrcS() { return cod_vendedor1OrcS; }
    public void setCod_vendedor1OrcS(long cod_vendedor1OrcS) { this.cod_vendedor1OrcS = cod_vendedor1OrcS; }

    public long getCod_clienteOrcS() { return cod_clienteOrcS; }
    public void setCod_clienteOrcS(long cod_clienteOrcS) { this.cod_clienteOrcS = cod_clienteOrcS; }

    public long getCod_condPgtoOrcS() { return cod_condPgtoOrcS; }
    public void setCod_condPgtoOrcS(long cod_condPgtoOrcS) { this.cod_condPgtoOrcS = cod_condPgtoOrcS; }

    public long getSeqEnderecoOrcS() { return seqEnderecoOrcS; }
    public void setSeqEnderecoOrcS(long seqEnderecoOrcS) { this.seqEnderecoOrcS = seqEnderecoOrcS; }

    public String getDataOrcS() { return dataOrcS; }
    public void setDataOrcS(String dataOrcS) { this.dataOrcS = dataOrcS; }

    public String getSituacaoOrcS() { return situacaoOrcS; }
    public void setSituacaoOrcS(String situacaoOrcS) { this.situacaoOrcS = situacaoOrcS; }

    public String getHoraCriadoOrcS() { return horaCriadoOrcS; }
    public void setHoraCriadoOrcS(String horaCriadoOrcS) { this.horaCriadoOrcS = horaCriadoOrcS; }

    /**
     * Getter only. Writers assign the public horaAlteradoOrcS field directly.
     */
    public String getHoraAlteradoOrcS() { return horaAlteradoOrcS; }

    public String getTipoPagtoOrcS() { return tipoPagtoOrcS; }
    public void setTipoPagtoOrcS(String tipoPagtoOrcS) { this.tipoPagtoOrcS = tipoPagtoOrcS; }

    public String getObserv1OrcS() { return observ1OrcS; }
    public void setObserv1OrcS(String observ1OrcS) { this.observ1OrcS = observ1OrcS; }

    public double getTotalOrcS() { return totalOrcS; }
    public void setTotalOrcS(double totalOrcS) { this.totalOrcS = totalOrcS; }

    public double getVlrDescontoOrcS() { return vlrDescontoOrcS; }
    public void setVlrDescontoOrcS(double vlrDescontoOrcS) { this.vlrDescontoOrcS = vlrDescontoOrcS; }

    public double getPercDescontoOrcS() { return percDescontoOrcS; }
    public void setPercDescontoOrcS(double percDescontoOrcS) { this.percDescontoOrcS = percDescontoOrcS; }

    public double getVlrAcrecimoOrcS() { return vlrAcrecimoOrcS; }
    public void setVlrAcrecimoOrcS(double vlrAcrecimoOrcS) { this.vlrAcrecimoOrcS = vlrAcrecimoOrcS; }

    public double getPercAcrecimoOrcS() { return percAcrecimoOrcS; }
    public void setPercAcrecimoOrcS(double percAcrecimoOrcS) { this.percAcrecimoOrcS = percAcrecimoOrcS; }

    public String getCvTransNTOrcS() { return cvTransNTOrcS; }
    public void setCvTransNTOrcS(String cvTransNTOrcS) { this.cvTransNTOrcS = cvTransNTOrcS; }

    public long getTipoVendaOrcS() { return tipoVendaOrcS; }
    public void setTipoVendaOrcS(long tipoVendaOrcS) { this.tipoVendaOrcS = tipoVendaOrcS; }

    /**
     * Returns the public field's current value, null until assigned directly.
     */
    public String getNumeroTransOrcS() {return numeroTransOrcS;}

}
