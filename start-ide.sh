#!/usr/bin/env bash
# Starts a real Eclipse 4.26 IDE with the plug-in on the current DISPLAY.
# Builds the bundle if needed, assembles the IDE from Debian's Eclipse packages and the jars that `mvn package` copies to
# target/host, and points the SDK and device settings at the stand-ins in stubs/ (BBT_SDKS_DIR, BBT_DEVICES_DIR).
# Usage: ./start-ide.sh [workspace folder]   (default: target/workspace)
set -eu
WORKSPACE=$(realpath -m "${1:-$(dirname "$0")/target/workspace}")
cd "$(dirname "$0")"
ROOT=$(pwd)
bash .ci/install-deps.sh
BUNDLE=target/com.alrarix.flashbuilder.multiplatform.qnx.ui-1.0.0.jar
mvn -q -B package -DskipTests
ECLIPSE=$ROOT/target/eclipse
mkdir -p "$ECLIPSE/configuration" "$WORKSPACE"

# A device is a folder; the shipped ones are copied once, so installing packages leaves stubs/ as it is.
export BBT_SDKS_DIR=${BBT_SDKS_DIR:-$ROOT/stubs/sdks}
export BBT_DEVICES_DIR=${BBT_DEVICES_DIR:-$ROOT/target/devices}
[ -d "$BBT_DEVICES_DIR" ] || cp -r stubs/devices "$BBT_DEVICES_DIR"

bundles=""
add() { case "$(basename "$1")" in
  org.apache.felix.scr*|org.eclipse.equinox.common_*|org.eclipse.equinox.event_*) bundles="$bundles,reference:file:$1@2:start";;
  org.eclipse.core.runtime_*) bundles="$bundles,reference:file:$1@start";;
  *) bundles="$bundles,reference:file:$1";;
esac; }
for j in /usr/lib/eclipse/plugins/*.jar; do
  case "$(basename "$j")" in org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) ;; *) add "$j";; esac
done
for j in org.apache.felix.scr.jar atinject-jsr330-api.jar geronimo-annotation-1.3-spec.jar icu4j-60.2.jar xml-apis-ext-1.4.01.jar \
  batik-css.jar batik-util.jar batik-i18n.jar batik-gui-util.jar batik-awt-util.jar batik-dom.jar batik-xml.jar batik-parser.jar \
  commons-jxpath.jar eclipse-emf-ecore-change-2.14.0.jar jna-5.13.0.jar jna-platform-5.13.0.jar xz-1.9.jar; do
  add /usr/share/java/$j
done
for j in "$ROOT"/target/host/*.jar "$ROOT/$BUNDLE"; do add "$j"; done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n' "${bundles#,}" > "$ECLIPSE/configuration/config.ini"

exec java -Dosgi.configuration.area="$ECLIPSE/configuration" -Dosgi.install.area="$ECLIPSE" \
  -Dosgi.framework=file:/usr/lib/eclipse/plugins/org.eclipse.osgi_3.18.200.jar \
  -jar /usr/lib/eclipse/plugins/org.eclipse.equinox.launcher_1.6.400.jar -consoleLog -clean \
  -application org.eclipse.ui.ide.workbench -data "$WORKSPACE"
