/*
 * Holds one header record as plain mutable state: seven long codes, eight strings and five double
 * amounts, each with a matching getter and setter. No accessor validates, rounds or checks one
 * field against another, and none depends on another, so setters may be called in any order.
 * Implements Serializable, so every non-static field is written to an object stream. Fields never
 * set serialize as 0, 0.0 or null.
 */
package br.com.lanvetra.POJO;

import java.io.Serializable;

public class OrcamentoSimplesEnvioPedPOJO implements Serializable {
    /**
     * Fixed explicitly so the stream identity does not shift with each compile. Renaming or
     * retyping a field still stops older serialized instances from reading back into their old
     * slots.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Codes are primitive longs that default to 0, so a code never assigned cannot be told apart
     * from a real code 0.
     */
    private long cod_empresaOrcSEP;
    private long cod_orcamentoSEP;
    private long cod_vendedor1OrcSEP;
    private long cod_clienteOrcSEP;
    private long cod_condPgtoOrcSEP;
    private long seqEnderecoOrcSEP;
    /**
     * Date and time values are kept as raw strings. Nothing here parses them, so their format is
     * whatever the caller supplied, and null until set.
     */
    private String dataOrcSEP;
    private String situacaoOrcSEP;
    private String horaCriadoOrcSEP;
    private String horaAlteradoOrcSEP;
    private String tipoPagtoOrcSEP;
    private String observ1OrcSEP;
    /**
     * Amounts are binary doubles stored exactly as passed. A caller that sums them, such as 0.1 +
     * 0.2, gets 0.30000000000000004 unless it rounds.
     */
    private double totalOrcSEP;
    private double vlrDescontoOrcSEP;
    /**
     * Percentage and value pairs are independent fields. Setting percDescontoOrcSEP to 10 on a
     * total of 200 leaves vlrDescontoOrcSEP at 0 until a caller also sets it to 20.
     */
    private double percDescontoOrcSEP;
    private double vlrAcrecimoOrcSEP;
    private double percAcrecimoOrcSEP;
    private long tipoVendaOrcSEP;
    private String cvTransNTOrcSEP;
    /**
     * Unlike the other fields this one is public. A direct assignment bypasses
     * setNumeroTransOrcSEP but is still seen by getNumeroTransOrcSEP, because both touch the same
     * field.
     */
    public String numeroTransOrcSEP;


    /**
     * Each accessor pair below reads or replaces one field and nothing else.
     */
    public long getCod_empresaOrcSEP() {
        return cod_empresaOrcSEP;
    }
    public void setCod_empresaOrcSEP(long cod_empresaOrcSEP) {
        this.cod_empresaOrcSEP = cod_empresaOrcSEP;
    }

    public long getCod_orcamentoSEP() { return cod_orcamentoSEP;  }
    public void setCod_orcamentoSEP(long cod_orcamentoSEP) { this.cod_orcamentoSEP = cod_orcamentoSEP;  }

    public long getCod_vendedor1OrcSEP() { return cod_vendedor1OrcSEP; }
    public void setCod_vendedor1OrcSEP(long cod_vendedor1OrcSEP) { this.cod_vendedor1OrcSEP = cod_vendedor1OrcSEP; }

    public long getCod_clienteOrcSEP() { return cod_clienteOrcSEP; }
    public void setCod_clienteOrcSEP(long cod_clienteOrcSEP) { this.cod_clienteOrcSEP = cod_clienteOrcSEP; }

    public long getCod_condPgtoOrcSEP() { return cod_condPgtoOrcSEP; }
    public void setCod_condPgtoOrcSEP(long cod_condPgtoOrcSEP) { this.cod_condPgtoOrcSEP = cod_condPgtoOrcSEP; }

    public long getSeqEnderecoOrcSEP() { return seqEnderecoOrcSEP; }
    public void setSeqEnderecoOrcSEP(long seqEnderecoOrcSEP) { this.seqEnderecoOrcSEP = seqEnderecoOrcSEP; }

    public String getDataOrcSEP() { return dataOrcSEP; }
    public void setDataOrcSEP(String dataOrcSEP) { this.dataOrcSEP = dataOrcSEP; }

    public String getSituacaoOrcSEP() { return situacaoOrcSEP; }
    public void setSituacaoOrcSEP(String situacaoOrcSEP) { this.situacaoOrcSEP = situacaoOrcSEP; }

    public String getHoraCriadoOrcSEP() { return horaCriadoOrcSEP; }
    public void setHoraCriadoOrcSEP(String horaCriadoOrcSEP) { this.horaCriadoOrcSEP = horaCriadoOrcSEP; }

    public String getHoraAlteradoOrcSEP() { return horaAlteradoOrcSEP; }
    public void setHoraAlteradoOrcSEP(String horaAlteradoOrcSEP) { this.horaAlteradoOrcSEP = horaAlteradoOrcSEP; }

    public String getTipoPagtoOrcSEP() { return tipoPagtoOrcSEP; }
    public void setTipoPagtoOrcSEP(String tipoPagtoOrcSEP) { this.tipoPagtoOrcSEP = tipoPagtoOrcSEP; }

    public String getObserv1OrcSEP() { return observ1OrcSEP; }
    public void setObserv1OrcSEP(String observ1OrcSEP) { this.observ1OrcSEP = observ1OrcSEP; }

    public String getCvTransNTOrcSEP() { return cvTransNTOrcSEP; }
    public void setCvTransNTOrcSEP(String cvTransNTOrcSEP) { this.cvTransNTOrcSEP = cvTransNTOrcSEP; }

    public double getTotalOrcSEP() { return totalOrcSEP; }
    public void setTotalOrcSEP(double totalOrcSEP) { this.totalOrcSEP = totalOrcSEP; }

    public double getVlrDescontoOrcSEP() { return vlrDescontoOrcSEP; }
    public void setVlrDescontoOrcSEP(double vlrDescontoOrcSEP) { this.vlrDescontoOrcSEP = vlrDescontoOrcSEP; }

    public double getPercDescontoOrcSEP() { return percDescontoOrcSEP; }
    public void setPercDescontoOrcSEP(double percDescontoOrcSEP) { this.percDescontoOrcSEP = percDescontoOrcSEP; }

    public double getVlrAcrecimoOrcSEP() { return vlrAcrecimoOrcSEP; }
    public void setVlrAcrecimoOrcSEP(double vlrAcrecimoOrcSEP) { this.vlrAcrecimoOrcSEP = vlrAcrecimoOrcSEP; }

    public double getPercAcrecimoOrcSEP() { return percAcrecimoOrcSEP; }
    public void setPercAcrecimoOrcSEP(double percAcrecimoOrcSEP) { this.percAcrecimoOrcSEP = percAcrecimoOrcSEP; }

    public long getTipoVendaOrcSEP() { return tipoVendaOrcSEP; }
    public void setTipoVendaOrcSEP(long tipoVendaOrcSEP) { this.tipoVendaOrcSEP = tipoVendaOrcSEP; }

    /**
     * Reads the same public field that callers may also assign directly.
     */
    public String getNumeroTransOrcSEP() {return numeroTransOrcSEP;}
    public void setNumeroTransOrcSEP(String numeroTransOrcSEP) {this.numeroTransOrcSEP = numeroTransOrcSEP;}
}
