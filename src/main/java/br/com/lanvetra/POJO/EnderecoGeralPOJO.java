/*
 * Holds one address record as mutable state, parallel field for field to
 * EnderecoGeralEnvioPedPOJO. It has eleven public long fields and fourteen private String fields
 * behind getters and setters that store and return values unchanged. The public fields can be
 * written directly, which bypasses the setters and is the only way to set cod_logradouro.
 * getNumero differs from the other numeric getters by returning a boxed Long, and the class does
 * not implement Serializable.
 */
package br.com.lanvetra.POJO;

public class EnderecoGeralPOJO {

    /**
     * These long fields are public and default to 0, so direct field writes and setter calls share
     * the same storage and the getters see both.
     */
    public long cod_endCad1;
    public long cod_endCad2;
    public long cod_pais;
    public long cod_regiao;
    public long cod_est;
    public long cod_municipio;
    public long sequencia;
    public long cod_bairro;
    public long cod_logradouro;
    public long numero;
    /**
     * DDD is a long, so leading zeros of a value cannot be kept and an unset DDD reads as 0;
     * fone1, fone2 and celular are Strings and keep their text as set.
     */
    public long DDD;
    private String tipoEnd;
    private String cep;
    private String inscEstRG;
    private String orgExp;
    private String complemento;
    private String fone1;
    private String fone2;
    private String celular;
    private String email;
    private String inscEstF;
    private String uf_est;
    private String descric_mun;
    private String descr_bairro;
    private String descr_logradouro;

    public long getSequencia() {
        return sequencia;
    }

    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }

    public String getTipoEnd() {
        return tipoEnd;
    }

    public void setTipoEnd(String tipoEnd) {
        this.tipoEnd = tipoEnd;
    }

    public long getCod_endCad1() {
        return cod_endCad1;
    }

    public void setCod_endCad1(long cod_endCad1) {
        this.cod_endCad1 = cod_endCad1;
    }

    public long getCod_endCad2() {
        return cod_endCad2;
    }

    public void setCod_endCad2(long cod_endCad2) {
        this.cod_endCad2 = cod_endCad2;
    }

    public String getInscEstRG() {
        return inscEstRG;
    }

    public void setInscEstRG(String inscEstRG) {
        this.inscEstRG = inscEstRG;
    }

    public String getOrgExp() {
        return orgExp;
    }

    public void setOrgExp(String orgExp) {
        this.orgExp = orgExp;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    /**
     * Returns the primitive numero autoboxed to Long, so the result is never null and an unset
     * numero gives 0. Compare two results with equals or after unboxing, because == on Long
     * objects compares references.
     */
    public Long getNumero() {
        return numero;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    public String getFone1() {
        return fone1;
    }

    public void setFone1(String fone1) {
        this.fone1 = fone1;
    }

    public String getFone2() {
        return fone2;
    }

    public void setFone2(String fone2) {
        this.fone2 = fone2;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInscEstF() {
        return inscEstF;
    }

    public void setInscEstF(String inscEstF) {
        this.inscEstF = inscEstF;
    }

    public long getCod_pais() {
        return cod_pais;
    }

    public void setCod_pais(long cod_pais) {
        this.cod_pais = cod_pais;
    }

    public long getCod_regiao() {
        return cod_regiao;
    }

    public void setCod_regiao(long cod_regiao) {
        this.cod_regiao = cod_regiao;
    }

    public long getCod_est() {
        return cod_est;
    }

    public void setCod_est(long cod_est) {
        this.cod_est = cod_est;
    }

    public String getUf_est() {
        return uf_est;
    }

    public void setUf_est(String uf_est) {
        this.uf_est = uf_est;
    }

    public long getCod_municipio() {
        return cod_municipio;
    }

    public void setCod_municipio(long cod_municipio) {
        this.cod_municipio = cod_municipio;
    }

    public String getDescric_mun() {
        return descric_mun;
    }

    public void setDescric_mun(String descric_mun) {
        this.descric_mun = descric_mun;
    }

    public long getDDD() {
        return DDD;
    }

    public void setDDD(long DDD) {
        this.DDD = DDD;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public long getCod_bairro() {
        return cod_bairro;
    }

    public void setCod_bairro(long cod_bairro) {
        this.cod_bairro = cod_bairro;
    }

    public String getDescr_bairro() {
        return descr_bairro;
    }

    public void setDescr_bairro(String descr_bairro) {
        this.descr_bairro = descr_bairro;
    }

    /**
     * No setter exists for cod_logradouro, so it is filled only by assigning the public field
     * directly and reads 0 otherwise.
     */
    public long getCod_logradouro() {
        return cod_logradouro;
    }

    public String getDescr_logradouro() {
        return descr_logradouro;
    }

    public void setDescr_logradouro(String descr_logradouro) {
        this.descr_logradouro = descr_logradouro;
    }
}
