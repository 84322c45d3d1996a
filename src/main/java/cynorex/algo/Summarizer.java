/*
 * Common contract: turns a parsed document and a count k into chosen sentence indices.
 */
package cynorex.algo;

import cynorex.parser.Parser;

public interface Summarizer {
	public int [] getSummary(Parser documentParser, int k);
}
