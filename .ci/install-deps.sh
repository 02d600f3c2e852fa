#!/usr/bin/env bash
# Installs the Debian packages the build, the tests and the Eclipse 4.26 host need (see README).
set -e
PKGS="openjdk-17-jdk-headless maven xvfb xauth libgtk-3-0
libeclipse-ui-ide-application-java libeclipse-debug-core-java libequinox-launcher-java
libeclipse-ui-browser-java libeclipse-ui-navigator-resources-java libfelix-scr-java libequinox-event-java
libbatik-java libcommons-jxpath-java libeclipse-emf-ecore-change-java libjna-java libjna-platform-java
libxz-java libicu4j-java libxml-commons-external-java libgeronimo-annotation-1.3-spec-java
libatinject-jsr330-api-java"
missing=""
for p in $PKGS; do dpkg -s "$p" >/dev/null 2>&1 || missing="$missing $p"; done
if [ -n "$missing" ]; then
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends $missing
fi
