/*
 * Packs a single file into a new zip archive, and extracts every entry of an archive into a
 * folder. compactar is static and stores the file under its base name only. descompactar is an
 * instance method that streams each entry to disk, resolving each target through destinoNaPasta so
 * that entries whose path resolves outside the destination are refused.
 */
package br.com.lanvetra.UTIL;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CompactarDescompactar {
    /**
     * Read-buffer size in bytes for compactar; descompactar uses its own 1024-byte buffer.
     */
    static final int TAMANHO_BUFFER = 4096;

    public static void compactar(String caminhoArqZip, String caminhoArquivo) throws IOException {
        BufferedInputStream origin;
        byte[] data = new byte[TAMANHO_BUFFER];
        try (OutputStream out = new FileOutputStream(caminhoArqZip);
                BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
                ZipOutputStream zipOut = new ZipOutputStream(bufferedOut);
                InputStream in = new FileInputStream(caminhoArquivo)) {
            File file = new File(caminhoArquivo);
            origin = new BufferedInputStream(in, TAMANHO_BUFFER);
            // The entry takes only the file's name, so /a/b/dados.db is stored as dados.db with no
            // folders.
            ZipEntry entry = new ZipEntry(file.getName());
            zipOut.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, TAMANHO_BUFFER)) != -1) {
                zipOut.write(data, 0, count);
            }
            //Fecha o fluxo de entrada
            origin.close();
            //finaliza fluxo de saida
            zipOut.close();
        } catch (IOException e) {
            // Any I/O failure is rethrown as a new IOException that carries only the message,
            // without the original exception as its cause.
            throw new IOException(e.getMessage());
        }

    }

    /**
     * The archive path is built by plain concatenation, so caminhoArqDescompactar needs a trailing
     * separator, e.g. "/sdcard/x/" + "a.zip". Any failure, including a refused entry, is printed
     * and stops the remaining entries from being extracted.
     */
    public void descompactar(String caminhoArqDescompactar, String nomeDoArquivoZip) {
        //Fluxo de entrada
        try (InputStream in = new FileInputStream(caminhoArqDescompactar + nomeDoArquivoZip);
                BufferedInputStream bufferedIn = new BufferedInputStream(in);
                ZipInputStream zipInputStream = new ZipInputStream(bufferedIn)) {

            //objeto que representa os dados do arquivo
            ZipEntry zipEntry;
            //pega as informações de cada arquivo e coloca no objeto zipEntry
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                ByteArrayOutputStream outByteArray = new ByteArrayOutputStream();
                int bytesRead;
                //Buffer para a leitura
                byte[] tempBuffer = new byte[1024];
                String fileName = zipEntry.getName();
                File arquivoDestino = destinoNaPasta(caminhoArqDescompactar, fileName);
                try (FileOutputStream fileOutputStream = new FileOutputStream(arquivoDestino)) {
                    // Each chunk passes through outByteArray and is written at once, then the
                    // buffer is reset so the next chunk is not written again.
                    while ((bytesRead = zipInputStream.read(tempBuffer)) != -1) {
                        outByteArray.write(tempBuffer, 0, bytesRead);
                        //escreve no arquivo
                        fileOutputStream.write(outByteArray.toByteArray());
                        outByteArray.reset();
                    }
                    //Fecha o fluxo de saida do arquivo descompactado
                    fileOutputStream.close();
                }
                zipInputStream.closeEntry();
            }
            //fecha o fluxo de entrada do arquivo zip
            zipInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Garante que o arquivo extraído fique dentro da pasta de destino
    private static File destinoNaPasta(String caminhoBase, String nomeEntrada) throws IOException {
        File destino = new File(caminhoBase + nomeEntrada);
        File pasta;
        // The folder used for the check follows how the destination was concatenated. With a
        // trailing separator, the base itself is the folder. Otherwise, e.g. base /data/pre and
        // entry x.txt give /data/prex.txt, so the folder is the base's parent, /data.
        if (caminhoBase.isEmpty()) {
            pasta = new File(".");
        } else if (caminhoBase.endsWith("/") || caminhoBase.endsWith(File.separator)) {
            pasta = new File(caminhoBase);
        } else {
            pasta = new File(caminhoBase).getAbsoluteFile().getParentFile();
        }
        String pastaCanonica = pasta.getCanonicalPath();
        String destinoCanonico = destino.getCanonicalPath();
        // Canonical paths resolve .. segments and links, so an entry such as ../x.txt lands
        // outside the folder and is rejected. The separator is appended so that a folder /data/pre
        // does not accept /data/prefix.
        if (!destinoCanonico.startsWith(pastaCanonica.endsWith(File.separator)
                ? pastaCanonica : pastaCanonica + File.separator)) {
            throw new IOException("Entrada fora da pasta de destino: " + nomeEntrada);
        }
        return destino;
    }
}
