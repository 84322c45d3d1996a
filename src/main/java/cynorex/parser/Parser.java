package cynorex.parser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a text document into sentences and counts the words of each sentence
 *
 */
public class Parser {
	private List<String> sentences;
	private List<Map<String, Double>> sparseSentences;
	private Map<String, Double> dictionary;
	private int numUsefulSentences;

	/**
	 * Parses the document; when it cannot be read, getSentences() returns null
	 * 
	 * @param fileName
	 * @param freqThreshold words occurring this many times or fewer are left out of the dictionary
	 */
	public Parser(String fileName, double freqThreshold) {
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(fileName)), "UTF-8");
		} catch (IOException e) {
			System.err.println("Cannot read file " + fileName + ": " + e);
			// Leaves every field null and numUsefulSentences 0.
			return;
		}

		sentences = new ArrayList<String>();
		// Splits on whitespace after . ! or ?, and the lookbehind keeps the mark with its
		// sentence: "Why? Now." gives "Why?" and "Now.".
		for (String piece : text.split("(?<=[.!?])\\s+")) {
			String sentence = piece.trim().replaceAll("\\s+", " ");
			// Empty pieces, as from an empty file, are dropped; collapsing whitespace above turns
			// a line break inside a sentence into one space.
			if (sentence.length() > 0) {
				sentences.add(sentence);
			}
		}

		// count the words of each sentence and of the whole document
		sparseSentences = new ArrayList<Map<String, Double>>();
		Map<String, Double> total = new HashMap<String, Double>();
		for (String sentence : sentences) {
			Map<String, Double> ht = new HashMap<String, Double>();
			// Words are runs of letters and digits, lowercased: "Error-42" gives "error" and "42".
			// A leading separator yields an empty token, which is skipped.
			for (String word : sentence.toLowerCase().split("[^\\p{L}\\p{Nd}]+")) {
				if (word.length() > 0) {
					Double count = ht.get(word);
					ht.put(word, (count == null) ? 1.0 : count + 1.0);
					count = total.get(word);
					total.put(word, (count == null) ? 1.0 : count + 1.0);
				}
			}
			sparseSentences.add(ht);
		}

		// keep only the words more frequent than the threshold
		dictionary = new HashMap<String, Double>();
		for (Map.Entry<String, Double> entry : total.entrySet()) {
			// Strictly greater: threshold 0 keeps every word, and 1 keeps only words seen at least
			// twice.
			if (entry.getValue() > freqThreshold) {
				dictionary.put(entry.getKey(), entry.getValue());
			}
		}
		for (Map<String, Double> ht : sparseSentences) {
			// Removing through the key set view drops the entries from the map itself. Emptied
			// sentences stay in the list so indices still match sentences.
			ht.keySet().retainAll(dictionary.keySet());
			if (ht.size() > 0) {
				numUsefulSentences++;
			}
		}
	}

	/**
	 * @return the sentences in document order, or null when the file could not be read
	 */
	public List<String> getSentences() {
		return sentences;
	}

	/**
	 * @return for each sentence, dictionary word -> its count in that sentence
	 */
	public List<Map<String, Double>> getSparseSentences() {
		return sparseSentences;
	}

	/**
	 * @return word -> its count in the whole document, for the words above the threshold
	 */
	public Map<String, Double> getDictionary() {
		return dictionary;
	}

	/**
	 * @return the number of sentences holding at least one dictionary word
	 */
	public int getNumUsefulSentences() {
		return numUsefulSentences;
	}

	/**
	 * @return the size of the dictionary
	 */
	public int getNumUniqueWords() {
		return dictionary.size();
	}
}
