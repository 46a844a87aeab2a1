/*
 * Names the three setup stages: Ready, StartSetup and Done.
 */
package kr.co.sysavan.ssiap;

enum SetupState {
	Ready,
	StartSetup,
	Done,
};
