/*
 * Stand-in for the barcode reader of the document capture (a vision library that this project
 * doesn't have): it reads no codes.
 */
package com.zenratro.bidicode.dependencies

/**
 * Has no state or methods; BidiCodeManager holds one as its finder.
 */
class AndroidVisionBidiCodeFinder
