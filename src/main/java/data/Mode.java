package data;

/**
 * The modes the software can run in
 */
public enum Mode {
	STANDALONE, SERVER
}
