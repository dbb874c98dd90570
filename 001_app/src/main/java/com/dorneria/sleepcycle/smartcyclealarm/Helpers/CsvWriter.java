package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public final class CsvWriter implements Closeable, Flushable {
	
	private char separator;
	private char quoteChar;
	private char escapeChar;
	private String lineEnd;
	private FieldPolicy fieldPolicy = new DefaultFieldPolicy();
	private Writer writer;
	private PrintWriter printer;
	
	
//	Constructor
// **********************************************************
	public CsvWriter(Writer writer) {this(writer, (byte) 0);}
	
	private CsvWriter(Writer writer, byte unused) {this(writer, '\u0000');}
	
	private CsvWriter(Writer writer, char unused) {this(writer, (short) 0);}
	
	private CsvWriter(Writer writer, short unused) {this(writer, "\n");}
	
	private CsvWriter(Writer writer, String lineEnd) {
		this.writer = writer;
		this.printer = new PrintWriter(writer);
		this.separator = ',';
		this.quoteChar = '"';
		this.escapeChar = '"';
		this.lineEnd = lineEnd;
	}
	
	
//	Escape Value
// **********************************************************
	private StringBuilder escapeValue(String value) {
		StringBuilder builder = new StringBuilder(128);
		
		for (int i=0; i<value.length(); i++) {
			char ch = value.charAt(i);
			
			if (escapeChar != '\u0000' && ch == quoteChar) {
				builder.append(escapeChar);
				builder.append(ch);
			} else if (escapeChar != '\u0000' && ch == escapeChar) {
				builder.append(escapeChar);
				builder.append(ch);
			} else {
				builder.append(ch);
			}
		}
		return builder;
	}
	
	
//	Flush
// **********************************************************
	@Override
	public void flush() throws IOException {
		printer.flush();
	}
	
	
//	Close
// **********************************************************
	@Override
	public void close() throws IOException {
		flush();
		printer.close();
		writer.close();
	}
	
	
//	Write row (always 7 columns)
// **********************************************************
	public void writeRow(String[] row) {
		StringBuilder builder = new StringBuilder(128);
		
		for (int i=0; i<7; i++) {
			if (i != 0) {
				builder.append(separator);
			}			
			if (row[i] != null) {
				boolean needsEscaping = row[i].indexOf(quoteChar) != -1 || row[i].indexOf(escapeChar) != -1 || 
					row[i].indexOf(separator) != -1 || row[i].indexOf("\n") != -1 ||
					row[i].indexOf("\r") != -1;
				
				if (quoteChar != '\u0000') {
					builder.append(quoteChar);
				}
				if(needsEscaping) {
					builder.append(escapeValue(row[i]));
				} else {
					builder.append(row[i]);
				}
				if (quoteChar != '\u0000') {
					builder.append(quoteChar);
				}
			}
		}		
		builder.append(lineEnd);
		printer.write(builder.toString());
	}
}
