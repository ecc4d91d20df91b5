/*
 * Kinds of Node; each name is the prefix of a saved playlist line.
 */
package jc.jnetplayer.lib;

enum ENodeType {
	FILE,
	DIR,
	PLAYLIST;
}
