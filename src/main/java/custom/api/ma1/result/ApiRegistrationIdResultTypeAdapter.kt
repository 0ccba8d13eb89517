/*
 * Reads and writes ApiRegistrationIdResult as XML through TikXml. Binders for the stat attribute
 * and each known child element are registered once at construction, in two maps keyed by XML name.
 * fromXml first walks the root's attributes, then its child elements, and passes each name to its
 * binder. It returns once no element or text remains. Names without a binder either raise an
 * IOException or are skipped, depending on exceptionOnUnreadXml, which MA1BaasApiClient turns off.
 * toXml writes the same names back and emits only non-null fields.
 */
package custom.api.ma1.result

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `ApiRegistrationIdResult$$TypeAdapter`  : TypeAdapter<ApiRegistrationIdResult> {

	/**
	 * Maps an attribute name on the root element to the code that stores its value; only stat is
	 * registered.
	 */
	private val attributeBinders = HashMap<String, AttributeBinder<ApiRegistrationIdResult>>()
	/**
	 * Maps a child element name to the code that reads its text into the matching field; six names
	 * are registered.
	 */
	private val childElementBinders = HashMap<String, ChildElementBinder<ApiRegistrationIdResult>>()

	init {
		attributeBinders.put("stat", object : AttributeBinder<ApiRegistrationIdResult> {
			@Throws(IOException::class)
			override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ApiRegistrationIdResult) {
				instance.status = reader.nextAttributeValue()
			}
		})

		childElementBinders.put("result", object : ChildElementBinder<ApiRegistrationIdResult> {
			@Throws(IOException::class)
			override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ApiRegistrationIdResult) {
				// The attributes on a known element carry no data and are skipped. When
				// exceptionOnUnreadXml is on, any name not starting with xmlns raises an
				// IOException instead. Every binder below uses the same loop.
				while (reader.hasAttribute()) {
					val attributeName = reader.nextAttributeName()
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
					} else {
						reader.skipAttributeValue()
					}
				}
				// The element text becomes result, the value that isSuccess compares with "1". If
				// the element is absent, the field keeps its initial value.
				instance.result = reader.nextTextContent()
			}
		})

		childElementBinders.put("date", object : ChildElementBinder<ApiRegistrationIdResult> {
			@Throws(IOException::class)
			override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ApiRegistrationIdResult) {
				while (reader.hasAttribute()) {
					val attributeName = reader.nextAttributeName()
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
					} else {
						reader.skipAttributeValue()
					}
				}
				instance.date = reader.nextTextContent()
			}
		})

		childElementBinders.put("error_msg", object : ChildElementBinder<ApiRegistrationIdResult> {
			@Throws(IOException::class)
			override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ApiRegistrationIdResult) {
				while (reader.hasAttribute()) {
					val attributeName = reader.nextAttributeName()
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
					} else {
						reader.skipAttributeValue()
					}
				}
				instance.errorMessage = reader.nextTextContent()
			}
		})

		childElementBinders.put("install_id", object : ChildElementBinder<ApiRegistrationIdResult> {
			@Throws(IOException::class)
			override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ApiRegistrationIdResult) {
				while (reader.hasAttribute()) {
					val attributeName = reader.nextAttributeName()
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
					} else {
						reader.skipAttributeValue()
					}
				}
				instance.installId = reader.nextTextContent()
			}
		})

		childElementBinders.put("error_code", object : ChildElementBinder<ApiRegistrationIdResult> {
			@Throws(IOException::class)
			override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ApiRegistrationIdResult) {
				while (reader.hasAttribute()) {
					val attributeName = reader.nextAttributeName()
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
					} else {
						reader.skipAttributeValue()
					}
				}
				instance.errorCode = reader.nextTextContent()
			}
		})

		childElementBinders.put("token_result", object : ChildElementBinder<ApiRegistrationIdResult> {
			@Throws(IOException::class)
			override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ApiRegistrationIdResult) {
				while (reader.hasAttribute()) {
					val attributeName = reader.nextAttributeName()
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
					} else {
						reader.skipAttributeValue()
					}
				}
				instance.tokenResult = reader.nextTextContent()
			}
		})
	}	

	@Throws(IOException::class)
	 override fun fromXml(reader : XmlReader, config : TikXmlConfig) : ApiRegistrationIdResult {
		// Fields start with the class's initial values, so any element missing from the response
		// leaves its default in place.
		val resultInstance = ApiRegistrationIdResult()
		// Root attributes are read before any child element. Names starting with xmlns are skipped
		// even when unread XML is treated as an error.
		while (reader.hasAttribute()) {
			val attributeName = reader.nextAttributeName()
			val attributeBinder = attributeBinders.get(attributeName)
			if (attributeBinder != null) {
				attributeBinder.fromXml(reader, config, resultInstance)
			} else if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
				throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with" + " TikXml.Builder().exceptionOnUnreadXml(false).build().")
			} else {
				reader.skipAttributeValue()
			}
		}

		// Loops until the root has neither a child element nor text left. For example, take <info
		// stat="ok"><result>1</result><extra/></info> with unread XML allowed. stat sets status to
		// ok, result sets result to 1, extra is skipped, and the loop then returns.
		while(true) {
			when {
				reader.hasElement() -> {
					reader.beginElement()
					val elementName = reader.nextElementName()
					val childElementBinder = childElementBinders.get(elementName)
					if (childElementBinder != null) {
						childElementBinder.fromXml(reader, config, resultInstance)
						// endElement closes the child after its binder has read the text, which
						// keeps the reader aligned for the next sibling.
						reader.endElement()
					} else if (config.exceptionOnUnreadXml()) {
						throw IOException("Could not map the xml element with the tag name <" + elementName + "> " + "at path '" + reader.getPath() + "' to java class. " + "Have you annotated such a field in your java class to " + "map this xml attribute? Otherwise you can turn this error" + " message off with " + "TikXml.Builder().exceptionOnUnreadXml(false).build().")
					} else {
						// skipRemainingElement consumes the unknown element together with all its
						// children.
						reader.skipRemainingElement()
					}
				}
				// The root is fully read once no element and no text remain.
				!reader.hasTextContent() -> return resultInstance
				// Text placed directly inside the root maps to no field. It raises an error only
				// when unread XML is treated as an error; otherwise it is skipped.
				config.exceptionOnUnreadXml() -> throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
				else -> reader.skipTextContent()
			}
		}
	}

	@Throws(IOException::class)
	 override fun toXml(writer : XmlWriter, config : TikXmlConfig, item : ApiRegistrationIdResult?, elementName : String?) {
		// A null item writes nothing at all.
		if (item != null) {
			// When the caller gives no name, the root is written as info, matching the @Xml name.
			if (elementName == null) {
				writer.beginElement("info")
			} else {
				writer.beginElement(elementName)
			}

			// The stat attribute is written right after the start tag, before any child element.
			if(item.status != null) {
				writer.attribute("stat", item.status)
			}

			// Each child element is written only when its field is non-null, in a fixed order:
			// result, date, error_msg, install_id, error_code, token_result.
			if (item.result != null) {
				writer.beginElement("result")
				if(item.result != null) {
					writer.textContent(item.result)
				}
				writer.endElement()
			}

			if (item.date != null) {
				writer.beginElement("date")
				if(item.date != null) {
					writer.textContent(item.date)
				}
				writer.endElement()
			}

			if (item.errorMessage != null) {
				writer.beginElement("error_msg")
				if(item.errorMessage != null) {
					writer.textContent(item.errorMessage)
				}
				writer.endElement()
			}

			if (item.installId != null) {
				writer.beginElement("install_id")
				if(item.installId != null) {
					writer.textContent(item.installId)
				}
				writer.endElement()
			}

			if (item.errorCode != null) {
				writer.beginElement("error_code")
				if(item.errorCode != null) {
					writer.textContent(item.errorCode)
				}
				writer.endElement()
			}

			if (item.tokenResult != null) {
				writer.beginElement("token_result")
				if(item.tokenResult != null) {
					writer.textContent(item.tokenResult)
				}
				writer.endElement()
			}

			// Closes the root element opened above.
			writer.endElement()
		}
	}

}
