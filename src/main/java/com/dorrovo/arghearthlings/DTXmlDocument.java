package com.dorrovo.arghearthlings;

/**
 * Root of a rendered XML document: holds the top-level tags, with no header.
 */
class DTXmlDocument extends DTXmlNode
{
}
