#!/usr/bin/env bash
# Source step of the Maven build (exec-maven-plugin, generate-sources): links src/main/java into
# BUILD_DIR/src-main, leaving out the first-commit files that do not compile yet (the pom's
# <excluded.sources>: globs relative to src/main/java, separated by blanks or new lines).
# javac and kotlinc both compile BUILD_DIR/src-main, so one list keeps a file out of both.
# Usage: stage-sources.sh BASEDIR BUILD_DIR "GLOBS"
set -euo pipefail
shopt -s globstar nullglob
BASEDIR=$1 OUT=$2/src-main GLOBS=$3
rm -rf "$OUT"
mkdir -p "$OUT"
cp -rs "$BASEDIR/src/main/java/." "$OUT/"
cd "$OUT"
n=0
for g in $GLOBS; do
  for f in $g; do
    [ -e "$f" ] || continue
    n=$((n + $(find "$f" -type l | wc -l)))
    rm -rf "$f"
  done
done
find . -type d -empty -delete
echo "stage-sources: $(find . -type l | wc -l) files in the build, $n left out"
